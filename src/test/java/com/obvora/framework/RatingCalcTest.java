/*
 * Unit tests of RatingCalc's Elo expected score, its K-factor tiers and its country code lookup.
 */
package com.obvora.framework;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RatingCalcTest {
	@Test
	public void expectedScoreFollowsEloOnRatingsTimesTen() {
		assertEquals(0.5f, RatingCalc.getExpectedScore(8000, 8000), 1e-6f);
		// A gap of 4000 gives 1/(1 + 10^1) = 1/11, the lower rating's share, as Elo gives for a
		// 400-point gap.
		assertEquals(1f / 11f, RatingCalc.getExpectedScore(12000, 8000), 1e-6f);
	}

	@Test
	public void kFactorDropsAtTheTierBounds() {
		assertEquals(32, RatingCalc.getKFactor(20999));
		assertEquals(24, RatingCalc.getKFactor(21000));
		assertEquals(24, RatingCalc.getKFactor(23999));
		assertEquals(16, RatingCalc.getKFactor(24000));
	}

	@Test
	public void countryCodeMapsToTheCountryTableIndex() {
		assertEquals(192, RatingCalc.getCountryCode("KR"));
		assertEquals(222, RatingCalc.getCountryCode("us"));
		// Null and unknown codes give 0, and the case of the code is ignored.
		assertEquals(0, RatingCalc.getCountryCode(null));
		assertEquals(0, RatingCalc.getCountryCode("ZZ"));
	}
}
