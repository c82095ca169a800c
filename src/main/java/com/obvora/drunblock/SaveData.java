package com.obvora.drunblock;

import android.content.SharedPreferences;

import com.obvora.drunblock.tool.Notation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Player settings and match stats, stored as a JSON string tagged with SERIAL_VERSION. Notations
 * are written up to the first null slot.
 */
public class SaveData {
	public final static int DEF_MAX_NOTATIONS = 20;							// 최대 20개의 대전 내역을 기록할수 있다.

	private final static String SERIAL_VERSION = "1.0";

	public boolean musicDisabled = false;
	public boolean soundDisabled = false;
	public int iStreak = 0;													// 련승하지 않은 경우 0, 련속승:양수, 련속패:음수
	public int iBestStreak = 0;												// 최대 련속수
	public int iRating = 0;													// 천단위 이상이다
	public int iWin, iLose, iDraw;
	public int iMinusRating = 0;											// 패배나 양보로 랭킹이 낮아졌으면 0아닌 값(+)이 나와야 한다. 승리한 경우에는 음수(-)가 되여야 한다.  --> 정보업데이트가 끝났으면 반드시 0이되여야 한다.
	public int iReset = 0;													// reset 련속사용횟수
	public int iDissWin = 0;												// 상대가 양보를 이행한 경우
	public int iDifficulty = 0;
	public float fExp = 100.0f;
	public final int[] iLastStats = new int[10];							// 0:승리, 1:패배, 2:무승부, 3:대전못함
	public final Notation notations[] = new Notation[DEF_MAX_NOTATIONS];	// 대전 내역
	public String strToString = null;
	public String myID = "";

	public int getGameCount() { return iWin + iLose + iDraw; }
	/**
	 * In memory iRating includes GameActivity.rs. This returns the value without it, the same
	 * value toString writes.
	 */
	public int iGetRating() { return (iRating - GameActivity.rs); };

	// 저장된 JSON 문자열에서 자료를 읽는다. 남아있는 iMinusRating은 패배로 반영하고 0으로 만든다.
	public void loadFromJson(final String propertyString) {
		// Start from defaults, so a null, blank, unparsable or wrong-version string gives a fresh
		// save with a stored rating of 8000.
		zero();

		if(propertyString == null || propertyString.trim().equals("")) {
			return;
		}

		// Parse the serialized data.
		JSONObject savedData;

		try {
			savedData = new JSONObject(propertyString);
		}
		catch(JSONException e) {

			return;
		}

		// Check the version tag.
		try {
			final String version = savedData.getString("version");
			// The exception is caught by the catch below, so every field in this block keeps its
			// zero() value. The second block still runs.
			if(!version.equals(SERIAL_VERSION)) {
				throw new RuntimeException("Unexpected loot format " + version);
			}

			// Load the fields.
			musicDisabled = savedData.getBoolean("musicDisabled");
			soundDisabled = savedData.getBoolean("soundDisabled");
			iStreak = savedData.getInt("iStreak");
			// The file holds the rating without GameActivity.rs, and the offset is added back
			// here.
			iRating = savedData.getInt("iRating") + GameActivity.rs;
			iWin = savedData.getInt("iWin");
			iLose = savedData.getInt("iLose");
			iDraw = savedData.getInt("iDraw");
			iDifficulty = savedData.getInt("iDifficulty");
			fExp = (float) savedData.getDouble("fExp");

			// Ten 2-bit entries packed into one int, entry i at bits 2i..2i+1. For example 9
			// (binary 1001) gives entry0=1 and entry1=2.
			int idata = savedData.getInt("iLastStats");

			for (int i = 0; i < 10; i++) {
				iLastStats[i] = (idata & (3 << (i*2))) >> (i*2);
			}

			JSONObject data;
			for (int i = 0; i < DEF_MAX_NOTATIONS; i++) {
				// This throws at the first missing notationN. The outer catch then leaves that
				// slot and every later slot null, the same count toString wrote.
				data = savedData.getJSONObject("notation" + i);

				notations[i] = new Notation();
				notations[i].iWin = data.getInt("iWin");
				notations[i].oppRating = data.getInt("oppRating");
				notations[i].oppCountry = data.getInt("oppCountry");
				notations[i].oppName = data.getString("oppName");
			}
		} catch (Exception e) {
		}

		try {
			iMinusRating = savedData.getInt("iMinusRating");
			// A nonzero leftover counts as a loss with result code 3. Either sign lowers the
			// rating by its size, so 30 or -30 both subtract 30.
			if(iMinusRating != 0) {
				// minusRating이 남아있으면 저장된 결과대로 개인정보를 갱신한다.
				if(iMinusRating > 0) {
					iLose++;
					iRating -= iMinusRating;
				}
				else if(iMinusRating < 0){
					iLose++;
					iRating += iMinusRating;
				}
				pushLastResult(3);
				if(iStreak > 0) {
					iStreak = -1;
				} else {
					iStreak--;
				}

			}
			// Cleared so the same penalty is not applied again on the next load.
			iMinusRating = 0;

			iReset = savedData.getInt("iReset");
			iBestStreak = savedData.getInt("iBestStreak");
			iDissWin = savedData.getInt("iDissWin");
			myID = savedData.getString("myID");

		} catch (Exception e) {
		}

		// Keeps the best streak at least the current one, even when the keys below were missing.
		if(iStreak > iBestStreak) iBestStreak = iStreak;
	}

	/**
	 * Shifts out the oldest at index 0, and the newest goes to index 9.
	 */
	public void pushLastResult(int c) {	// 0: win, 1:lose, 2:draw
		for (int i = 0; i < 9; i++) iLastStats[i] = iLastStats[i+1];
		iLastStats[9] = c;
	}

	/**
	 * Newest at index 0, and the entry at index 19 drops off. Fields are copied, so later changes
	 * to inot's fields don't reach the stored record.
	 */
	public void pushNotation(Notation inot) {
		Notation pn = notations[DEF_MAX_NOTATIONS-1];
		for (int i = DEF_MAX_NOTATIONS-1; i > 0; i--) notations[i] = notations[i-1];
		notations[0] = new Notation();
		notations[0].iWin = inot.iWin;
		notations[0].oppRating = inot.oppRating;
		notations[0].oppCountry = inot.oppCountry;
		notations[0].oppName = inot.oppName;
	}

	/**
	 * Keeps rating, sound settings, difficulty, fExp, myID and iDissWin. Only iReset grows.
	 */
	public void reset() {
		iStreak = 0;		// 련승하지 않은 경우 0, 련속승:양수, 련속패:음수
		iBestStreak = 0;
		iWin = 0;
		iLose = 0;
		iDraw = 0;
		iMinusRating = 0;

		// iDifficulty는 유지
		// fExp는 유지
		for (int i = 0; i < 10; i++) iLastStats[i] = 0;
		for (int i = 0; i < DEF_MAX_NOTATIONS; i++) notations[i] = null;

		iReset++;
	}

	/** Stores the saved game data in the given preferences under the given key. */
	public void save(final SharedPreferences prefs, final String managedSaveFile) {

		SharedPreferences.Editor spe = prefs.edit();
		spe.putString(managedSaveFile, this.toString());
		// apply() writes in the background and reports no failure.
		spe.apply();
	}

	/** Creates save data with the fields' initial values. */
	public SaveData() {
	}

	public byte[] toBytes() {
		// Uses the platform default charset, as the byte[] constructor does.
		return toString().getBytes();
	}

	/** Returns the saved game data as a serialized string. */
	@Override
	public String toString() {
		try {
			JSONObject data = new JSONObject();
			data.put("version", SERIAL_VERSION);
			data.put("musicDisabled", musicDisabled);
			data.put("soundDisabled", soundDisabled);
			data.put("iStreak", iStreak);
			data.put("iBestStreak", iBestStreak);
			data.put("iRating", (iRating - GameActivity.rs));
			data.put("iWin", iWin);
			data.put("iLose", iLose);
			data.put("iDraw", iDraw);
			data.put("iMinusRating", iMinusRating);
			data.put("iReset", iReset);
			data.put("iDifficulty", iDifficulty);
			data.put("iDissWin", iDissWin);
			data.put("fExp", fExp);
			data.put("myID", myID);
			int idata = 0;
			for (int i = 0; i < 10; i++) idata += ((iLastStats[i] & 0x03) << (i*2));
			data.put("iLastStats", idata);

			JSONObject notationJson;
			for (int i = 0; i < DEF_MAX_NOTATIONS; i++)
			{
				if(notations[i] == null) break;
				notationJson = new JSONObject();

				notationJson.put("iWin", notations[i].iWin);
				notationJson.put("oppRating", notations[i].oppRating);
				notationJson.put("oppCountry", notations[i].oppCountry);
				notationJson.put("oppName", notations[i].oppName);

				data.put("notation" + i, notationJson);
			}

			return strToString = data.toString();
		} catch(JSONException e) {
			e.printStackTrace();
			throw new RuntimeException("Error converting save data to JSON.", e);
		} catch (Exception e) {
			throw new RuntimeException("Error converting save data to JSON.", e);
		}
	}

	/** Resets the save game to a new state. */
	public void zero() {

		musicDisabled = false;
		soundDisabled = false;
		iStreak = 0;
		iBestStreak = 0;
		iRating = 8000 + GameActivity.rs;
		iWin = 0;
		iLose = 0;
		iDraw = 0;
		iMinusRating = 0;
		iReset = 0;
		iDissWin = 0;
		iDifficulty = 0;
		fExp = 100.0f;
		for (int i = 0; i < 10; i++) iLastStats[i] = 0;
		for (int i = 0; i < DEF_MAX_NOTATIONS; i++) notations[i] = null;
	}

	/**
	 * Constructs a SaveData object from a serialized save game string.
	 *
	 * @param propertyString The serialized save data.
	 */
	public SaveData(final String propertyString) {
		{
			// A null string skips zero(), so fields keep their initializers: iRating is 0, not
			// 8000 plus the offset.
			if(propertyString == null) {
				return;
			}

			loadFromJson(propertyString);
		}
	}

	/** Constructs a SaveData object from a serialized save game blob. */
	public SaveData(byte[] data) {
		this(data != null ? new String(data) : null);
	}

	public SaveData(final SharedPreferences prefs, final String managedSaveFile) {
		// A missing key yields "", which loads as a fresh save.
		this(prefs.getString(managedSaveFile, ""));
	}
}
