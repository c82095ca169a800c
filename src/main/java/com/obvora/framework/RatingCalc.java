/*
 * Rating arithmetic and country lookups for ratings stored at ten times their shown value.
 * getExpectedScore and getKFactor are pure functions of stored ratings, and getCountryCode maps a
 * two-letter code to its position in CODES.
 */
package com.obvora.framework;

/** Elo helpers for ratings kept x10 (a shown 800 is stored as 8000). */
public class RatingCalc {
	/** ISO 3166 alpha-2 codes in the order of the country table of GameScreen.setCountryName; "--" has none. */
	private static final String CODES = ""
		+ "----ALDZASADAOAIAQAG--ARAMAW--AUATAZBSBH"	// 0
		+ "BDBBBYBEBZBJBMBTBOBABWBRBNBGBFBIKHCMCACV"	// 20
		+ "--KYCFTDCLCN--CO--KMCGCDCKCRCIHRCUCYCZDK"	// 40
		+ "DJDMDO--ECEGSV--GQEREEET--FOFJFIFRGAGMGE"	// 60
		+ "DEGHGIGRGDGUGTGNGWGYHTHNHKHUISINIDIRIQIE"	// 80
		+ "--ILITJMJPJEJOKZKEKIKWKGLALVLBLSLRLYLILT"	// 100
		+ "LUMOMKMGMWMYMVMLMTMHMRMUMXFMMDMCMNMEMSMA"	// 120
		+ "MZMMNA--NRNP--NLNZNINENGKP----NO--OM--PK"	// 140
		+ "PWPSPAPGPYPEPHPLPTPRQA--RORURWLCWSSMSTSA"	// 160
		+ "--SNRSSCSLSGSKSISB--SOZAKRESLKKNVCSDSRSZ"	// 180
		+ "SECHSYPFTWTJTZTHTLTGTOTTTNTRTMTCTVUGUAAE"	// 200
		+ "GB--USUYUZVUVAVEVNVGVIGLEHYEZMZWAF";	// 220

	/** Chance that the player rated myRating beats the one rated oppRating. */
	public static float getExpectedScore(int oppRating, int myRating) {
		// Standard Elo's 400 becomes 4000 for ratings stored x10. Equal ratings give 0.5, and an
		// opponent 4000 above gives 1 / (1 + 10), about 0.091.
		return 1f / (1f + (float) Math.pow(10, (oppRating - myRating) / 4000f));
	}

	/**
	 * Most points a match can move: 32 below 21000, 24 from 21000 below 24000, 16 from 24000.
	 */
	public static int getKFactor(int myRating) {
		// The thresholds are stored values, so 21000 is a shown 2100.
		if (myRating < 21000) return 32;
		return myRating < 24000 ? 24 : 16;
	}

	/** Country table index of an ISO 3166 alpha-2 code (any case); 0 when null or unknown. */
	public static int getCountryCode(String iso2) {
		if (iso2 == null || iso2.length() != 2 || iso2.equals("--")) return 0;
		String code = iso2.toUpperCase(java.util.Locale.ROOT);
		// Codes sit at even offsets; an odd hit straddles two codes, so search on.
		for (int i = CODES.indexOf(code); i >= 0; i = CODES.indexOf(code, i + 1))
			if (i % 2 == 0) return i / 2;
		return 0;
	}
}
