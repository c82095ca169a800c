package com.obvora.drunblock;

import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.View;
import com.obvora.drunblock.tool.TouchPadSet;
import com.obvora.framework.impl.GLScreen;

/**
 * Screen that receives touch and gesture callbacks and keeps the match, the touch pad set and the
 * in-game menu state. The spIdx fields hold pad indices into g_pad.
 */
public class GameScreen extends GLScreen implements View.OnTouchListener, GestureDetector.OnGestureListener {
	int g_iStartOnlineSignal;
	/**
	 * Null until setCountryName runs. Afterwards it holds 237 entries indexed by country index.
	 */
	String[] g_strCountryName;
	MatchState match;
	public TouchPadSet g_pad;
	boolean g_bOnMenu;
	int g_iEmoticonDepth;
	float g_fMenuToggleTime;
	/**
	 * Filled by setAIDelay, one entry per slot 0..3; only slot 0 depends on the current best move.
	 */
	int[] iAIDelays = new int[4];
	int g_iGameMode;

	int g_spEmoticon1Idx;
	int g_spEmoticon2Idx;
	int g_spEmoticon3Idx;
	int g_spButtonLeftIdx;
	int g_spButtonRightIdx;
	int g_spMyInfoIdx;
	int g_spOppInfoIdx;
	int g_spMenuIdx;
	int g_spUndoIdx;
	int g_spUndoAllIdx;

	// AI think delays: a short first delay when the best move is 2..4, otherwise scaled by the opponent's rating
	public void setAIDelay(){
		// Requires match, boards[0] and opp to be non-null. The bounds are strict, so only best
		// moves of 2, 3 or 4 take the short range. nextInt(5)+5 gives 5..9 inclusive.
		if(match.boards[0].iBestMove>1 && match.boards[0].iBestMove<5)
			iAIDelays[0]=GameActivity.rand.nextInt(5)+5;
		else
			iAIDelays[0] = GameActivity.rand.nextInt(45) + 25+(40 - match.opp.iRating / 200);
		// Slots 1 to 3 always use the rating formula. nextInt(45) yields 0..44, and integer
		// division drops one unit per 200 rating points. Rating 2000 gives 40-10=30, so 55..99.
		// Rating 8000 gives 0, so 25..69. Above 8000 the term subtracts, and from rating 13200 the
		// lowest draws fall below zero.
		iAIDelays[1] = GameActivity.rand.nextInt(45) + 25 + (40 - match.opp.iRating / 200);
		iAIDelays[2] = GameActivity.rand.nextInt(45) + 25 + (40 - match.opp.iRating / 200);
		iAIDelays[3] = GameActivity.rand.nextInt(45) + 25 + (40 - match.opp.iRating / 200);
	}

	@Override
	public void update(float deltaTime) {

	}
	
	// Fills the table of localized country names, looked up by country index
	void setCountryName(){
		// getString resolves against the current locale, so names follow the device language at
		// call time. Calling this again rebuilds the table after a locale change.
		Resources res = glGame.getResources();
		// The field points at the new array before it is filled, so a read of g_strCountryName
		// during this call sees null entries. The size 237 must equal the highest index plus one.
		// Writing past 236 without enlarging it throws ArrayIndexOutOfBoundsException.
		String temp[] = g_strCountryName = new String[237];

	// Several indices reuse the same string resource, so a displayed name does not map back to a
	// single index.
	temp[  0]=res.getString(R.string.UnitedNations);
	temp[  1]=res.getString(R.string.UnitedNations					);
	temp[  2]=res.getString(R.string.Albania						);
	temp[  3]=res.getString(R.string.Algeria							);
	temp[  4]=res.getString(R.string.AmericanSamoa					);
	temp[  5]=res.getString(R.string.Andorra							);
	temp[  6]=res.getString(R.string.Angola							);
	temp[  7]=res.getString(R.string.Anguilla							);
	temp[  8]=res.getString(R.string.Antarctica						);
	temp[  9]=res.getString(R.string.AntiguaAndBarbuda				);
	temp[  10]=res.getString(R.string.UnitedNations					);
	temp[  11]=res.getString(R.string.Argentina						);
	temp[  12]=res.getString(R.string.Armenia							);
	temp[  13]=res.getString(R.string.Aruba							);
	temp[  14]=res.getString(R.string.Hello							);
	temp[  15]=res.getString(R.string.Australia						);
	temp[  16]=res.getString(R.string.Austria							);
	temp[  17]=res.getString(R.string.Azerbaijan						);
	temp[  18]=res.getString(R.string.Bahamas							);
	temp[  19]=res.getString(R.string.Bahrain							);
	temp[  20]=res.getString(R.string.Bangladesh						);
	temp[  21]=res.getString(R.string.Barbados						);
	temp[  22]=res.getString(R.string.Belarus							);
	temp[  23]=res.getString(R.string.Belgium							);
	temp[  24]=res.getString(R.string.Belize							);
	temp[  25]=res.getString(R.string.Benin							);
	temp[  26]=res.getString(R.string.Bermuda							);
	temp[  27]=res.getString(R.string.Bhutan							);
	temp[  28]=res.getString(R.string.Bolivia							);
	temp[  29]=res.getString(R.string.BosniaAndHerzegovina			);
	temp[  30]=res.getString(R.string.Botswana						);
	temp[  31]=res.getString(R.string.Brazil							);
	temp[  32]=res.getString(R.string.Brunei							);
	temp[  33]=res.getString(R.string.Bulgaria						);
	temp[  34]=res.getString(R.string.BurkinaFaso					);
	temp[  35]=res.getString(R.string.Burundi							);
	temp[  36]=res.getString(R.string.Cambodia						);
	temp[  37]=res.getString(R.string.Cameroon						);
	temp[  38]=res.getString(R.string.Canada							);
	temp[  39]=res.getString(R.string.CapeVerde						);
	temp[  40]=res.getString(R.string.UnitedNations					);
	temp[  41]=res.getString(R.string.CaymanIslands					);
	temp[  42]=res.getString(R.string.CentralAfricanRepublic		);
	temp[  43]=res.getString(R.string.Chad							);
	temp[  44]=res.getString(R.string.Chile							);
	temp[  45]=res.getString(R.string.China							);
	temp[  46]=res.getString(R.string.UnitedNations					);
	temp[  47]=res.getString(R.string.Colombia						);
	temp[  48]=res.getString(R.string.UnitedNations					);
	temp[  49]=res.getString(R.string.Comoros							);
	temp[  50]=res.getString(R.string.Congo							);
	temp[  51]=res.getString(R.string.DRCongo						);
	temp[  52]=res.getString(R.string.CookIslands					);
	temp[  53]=res.getString(R.string.CostaRica						);
	temp[  54]=res.getString(R.string.CoteDlvoire					);
	temp[  55]=res.getString(R.string.Croatia							);
	temp[  56]=res.getString(R.string.Cuba							);
	temp[  57]=res.getString(R.string.Cyprus							);
	temp[  58]=res.getString(R.string.CzechRepublic					);
	temp[  59]=res.getString(R.string.Denmark							);
	temp[  60]=res.getString(R.string.Djibouti						);
	temp[  61]=res.getString(R.string.Dominica						);
	temp[  62]=res.getString(R.string.DominicanRepublic				);
	temp[  63]=res.getString(R.string.Hello							);
	temp[  64]=res.getString(R.string.Ecuador							);
	temp[  65]=res.getString(R.string.Egypt							);
	temp[  66]=res.getString(R.string.ElSalvador						);
	temp[  67]=res.getString(R.string.Hello							);
	temp[  68]=res.getString(R.string.EquatorialGuinea				);
	temp[  69]=res.getString(R.string.Eritrea							);
	temp[  70]=res.getString(R.string.Estonia							);
	temp[  71]=res.getString(R.string.Ethiopia						);
	temp[  72]=res.getString(R.string.EuropeanUnion					);
	temp[  73]=res.getString(R.string.FaroeIslands					);
	temp[  74]=res.getString(R.string.Fiji							);
	temp[  75]=res.getString(R.string.Finland							);
	temp[  76]=res.getString(R.string.France							);
	temp[  77]=res.getString(R.string.Gabon							);
	temp[  78]=res.getString(R.string.Gambia							);
	temp[  79]=res.getString(R.string.Georgia							);
	temp[  80]=res.getString(R.string.Germany							);
	temp[  81]=res.getString(R.string.Ghana							);
	temp[  82]=res.getString(R.string.Gibraltar						);
	temp[  83]=res.getString(R.string.Greece							);
	temp[  84]=res.getString(R.string.Grenada							);
	temp[  85]=res.getString(R.string.Guam							);
	temp[  86]=res.getString(R.string.Guatemala						);
	temp[  87]=res.getString(R.string.Guinea							);
	temp[  88]=res.getString(R.string.GuineaBissau					);
	temp[  89]=res.getString(R.string.Guyana							);
	temp[  90]=res.getString(R.string.Haiti							);
	temp[  91]=res.getString(R.string.Honduras						);
	temp[  92]=res.getString(R.string.HongKong						);
	temp[  93]=res.getString(R.string.Hungary							);
	temp[  94]=res.getString(R.string.Iceland							);
	temp[  95]=res.getString(R.string.India							);
	temp[  96]=res.getString(R.string.Indonesia						);
	temp[  97]=res.getString(R.string.Iran							);
	temp[  98]=res.getString(R.string.Iraq							);
	temp[  99]=res.getString(R.string.Ireland							);
	temp[ 100]=res.getString(R.string.UnitedNations					);
	temp[ 101]=res.getString(R.string.Israel							);
	temp[ 102]=res.getString(R.string.Italy							);
	temp[ 103]=res.getString(R.string.Jamaica							);
	temp[ 104]=res.getString(R.string.Japan							);
	temp[ 105]=res.getString(R.string.Jersey							);
	temp[ 106]=res.getString(R.string.Jordan							);
	temp[ 107]=res.getString(R.string.Kazakhstan						);
	temp[ 108]=res.getString(R.string.Kenya							);
	temp[ 109]=res.getString(R.string.Kiribati						);
	temp[ 110]=res.getString(R.string.Kuwait							);
	temp[ 111]=res.getString(R.string.Kyrgyzstan						);
	temp[ 112]=res.getString(R.string.Laos							);
	temp[ 113]=res.getString(R.string.Latvia							);
	temp[ 114]=res.getString(R.string.Lebanon							);
	temp[ 115]=res.getString(R.string.Lesotho							);
	temp[ 116]=res.getString(R.string.Liberia							);
	temp[ 117]=res.getString(R.string.Libya							);
	temp[ 118]=res.getString(R.string.Liechtenstein					);
	temp[ 119]=res.getString(R.string.Lithuania						);
	temp[ 120]=res.getString(R.string.Luxembourg						);
	temp[ 121]=res.getString(R.string.Macau							);
	temp[ 122]=res.getString(R.string.Macedonia						);
	temp[ 123]=res.getString(R.string.Madagascar						);
	temp[ 124]=res.getString(R.string.Malawi							);
	temp[ 125]=res.getString(R.string.Malaysia						);
	temp[ 126]=res.getString(R.string.Maldives						);
	temp[ 127]=res.getString(R.string.Mali							);
	temp[ 128]=res.getString(R.string.Malta							);
	temp[ 129]=res.getString(R.string.MarshallIslands				);
	temp[ 130]=res.getString(R.string.Mauritania						);
	temp[ 131]=res.getString(R.string.Mauritius						);
	temp[ 132]=res.getString(R.string.Mexico							);
	temp[ 133]=res.getString(R.string.Micronesia						);
	temp[ 134]=res.getString(R.string.Moldova							);
	temp[ 135]=res.getString(R.string.Monaco							);
	temp[ 136]=res.getString(R.string.Mongolia						);
	temp[ 137]=res.getString(R.string.Montenegro						);
	temp[ 138]=res.getString(R.string.Montserrat						);
	temp[ 139]=res.getString(R.string.Morocco							);
	temp[ 140]=res.getString(R.string.Mozambique						);
	temp[ 141]=res.getString(R.string.Myanmar							);
	temp[ 142]=res.getString(R.string.Namibia							);
	temp[ 143]=res.getString(R.string.UnitedNations					);
	temp[ 144]=res.getString(R.string.Nauru							);
	temp[ 145]=res.getString(R.string.Nepal							);
	temp[ 146]=res.getString(R.string.UnitedNations					);
	temp[ 147]=res.getString(R.string.Netherlands						);
	temp[ 148]=res.getString(R.string.NewZealand						);
	temp[ 149]=res.getString(R.string.Nicaragua						);
	temp[ 150]=res.getString(R.string.Niger							);
	temp[ 151]=res.getString(R.string.Nigeria							);
	temp[ 152]=res.getString(R.string.NorthKorea						);
	temp[ 153]=res.getString(R.string.UnitedNations					);
	temp[ 154]=res.getString(R.string.UnitedNations					);
	temp[ 155]=res.getString(R.string.Norway							);
	temp[ 156]=res.getString(R.string.UnitedNations					);
	temp[ 157]=res.getString(R.string.Oman							);
	temp[ 158]=res.getString(R.string.UnitedNations					);
	temp[ 159]=res.getString(R.string.Pakistan						);
	temp[ 160]=res.getString(R.string.Palau							);
	temp[ 161]=res.getString(R.string.Palestine						);
	temp[ 162]=res.getString(R.string.Panama							);
	temp[ 163]=res.getString(R.string.PapuaNewGuinea					);
	temp[ 164]=res.getString(R.string.Paraguay	 					);
	temp[ 165]=res.getString(R.string.Peru							);
	temp[ 166]=res.getString(R.string.Philippines						);
	temp[ 167]=res.getString(R.string.Poland							);
	temp[ 168]=res.getString(R.string.Portugal						);
	temp[ 169]=res.getString(R.string.PuertoRico						);
	temp[ 170]=res.getString(R.string.Qatar							);
	temp[ 171]=res.getString(R.string.UnitedNations					);
	temp[ 172]=res.getString(R.string.Romania							);
	temp[ 173]=res.getString(R.string.Russia							);
	temp[ 174]=res.getString(R.string.Rwanda							);
	temp[ 175]=res.getString(R.string.SaintLucia						);
	temp[ 176]=res.getString(R.string.Samoa							);
	temp[ 177]=res.getString(R.string.SanMarino						);
	temp[ 178]=res.getString(R.string.SaoTomeAndPrincipe				);
	temp[ 179]=res.getString(R.string.SaudiArabia						);
	temp[ 180]=res.getString(R.string.UnitedNations					);
	temp[ 181]=res.getString(R.string.Senegal							);
	temp[ 182]=res.getString(R.string.Serbia							);
	temp[ 183]=res.getString(R.string.Seychelles						);
	temp[ 184]=res.getString(R.string.SierraLeone					);
	temp[ 185]=res.getString(R.string.Singapore						);
	temp[ 186]=res.getString(R.string.Slovakia						);
	temp[ 187]=res.getString(R.string.Slovenia						);
	temp[ 188]=res.getString(R.string.SolomonIslands					);
	temp[ 189]=res.getString(R.string.Hello							);
	temp[ 190]=res.getString(R.string.Somalia							);
	temp[ 191]=res.getString(R.string.SouthAfrica						);
	temp[ 192]=res.getString(R.string.Korea							);
	temp[ 193]=res.getString(R.string.Spain							);
	temp[ 194]=res.getString(R.string.SriLanka						);
	temp[ 195]=res.getString(R.string.SaintKittsAndNevis				);
	temp[ 196]=res.getString(R.string.SaintVincentAndTheGrenadines	);
	temp[ 197]=res.getString(R.string.Sudan							);
	temp[ 198]=res.getString(R.string.Suriname						);
	temp[ 199]=res.getString(R.string.Swaziland						);
	temp[ 200]=res.getString(R.string.Sweden							);
	temp[ 201]=res.getString(R.string.Switzerland						);
	temp[ 202]=res.getString(R.string.Syria							);
	temp[ 203]=res.getString(R.string.FrenchPolynesia				);
	temp[ 204]=res.getString(R.string.Taiwan							);
	temp[ 205]=res.getString(R.string.Tajikistan						);
	temp[ 206]=res.getString(R.string.Tanzania						);
	temp[ 207]=res.getString(R.string.Thailand						);
	temp[ 208]=res.getString(R.string.TimorLeste						);
	temp[ 209]=res.getString(R.string.Togo							);
	temp[ 210]=res.getString(R.string.Tonga							);
	temp[ 211]=res.getString(R.string.TrinidadAndTobago				);
	temp[ 212]=res.getString(R.string.Tunisia							);
	temp[ 213]=res.getString(R.string.Turkey							);
	temp[ 214]=res.getString(R.string.Turkmenistan					);
	temp[ 215]=res.getString(R.string.TurksAndCaicosIslands			);
	temp[ 216]=res.getString(R.string.Tuvalu							);
	temp[ 217]=res.getString(R.string.Uganda							);
	temp[ 218]=res.getString(R.string.Ukraine							);
	temp[ 219]=res.getString(R.string.UnitedArabEmirates				);
	temp[ 220]=res.getString(R.string.UnitedKingdom					);
	temp[ 221]=res.getString(R.string.UnitedNations					);
	temp[ 222]=res.getString(R.string.UnitedStates					);
	temp[ 223]=res.getString(R.string.Uruguay							);
	temp[ 224]=res.getString(R.string.Uzbekistan						);
	temp[ 225]=res.getString(R.string.Vanuatu							);
	temp[ 226]=res.getString(R.string.VaticanCityState				);
	temp[ 227]=res.getString(R.string.Venezuela						);
	temp[ 228]=res.getString(R.string.VietNam							);
	temp[ 229]=res.getString(R.string.VirginIslands					);
	temp[ 230]=res.getString(R.string.VirginIslandsUS				);
	temp[ 231]=res.getString(R.string.Greenland							);
	temp[ 232]=res.getString(R.string.WesternSahara					);
	temp[ 233]=res.getString(R.string.Yemen							);
	temp[ 234]=res.getString(R.string.Zambia							);
	temp[ 235]=res.getString(R.string.Zimbabwe						);
	temp[ 236]=res.getString(R.string.Afghanistan						);
		
	}

	public void startOnlineGame(){
		// Only raises the flag to 1. Nothing in this method starts a game or clears the flag.
		g_iStartOnlineSignal = 1;
	}
	
	// Switches between the in-game menu pads and the normal play pads
	public void toggleMenu(){
		// The index fields must already name pads registered in g_pad, since the default 0 would
		// act on pad 0. Both directions restart g_fMenuToggleTime at 0 and clear g_iEmoticonDepth.
		g_bOnMenu=!g_bOnMenu;
		g_fMenuToggleTime=0;
		g_iEmoticonDepth=0;
		if(g_bOnMenu){
			// The play pads go off in every mode. In a mode with no branch below, no pad of either
			// group is active while the menu is open.
			g_pad.DeActivatePad(g_spMyInfoIdx);
			g_pad.DeActivatePad(g_spOppInfoIdx);
			g_pad.DeActivatePad(g_spMenuIdx);
			g_pad.DeActivatePad(g_spUndoIdx);
			g_pad.DeActivatePad(g_spUndoAllIdx);
			
			// Mode 2 gets both arrow buttons. Mode 4 below gets only the left one.
			if(g_iGameMode==2){
				g_pad.ActivatePad(g_spButtonLeftIdx);
				g_pad.ActivatePad(g_spButtonRightIdx);
				g_pad.ActivatePad(g_spEmoticon1Idx);
				g_pad.ActivatePad(g_spEmoticon2Idx);
				g_pad.ActivatePad(g_spEmoticon3Idx);
			}
			else if(g_iGameMode==4){
				g_pad.ActivatePad(g_spButtonLeftIdx);
				g_pad.ActivatePad(g_spEmoticon1Idx);
				g_pad.ActivatePad(g_spEmoticon2Idx);
				g_pad.ActivatePad(g_spEmoticon3Idx);
			}
		}
		else{
			// All menu pads go off whatever the mode, which undoes anything either opening branch
			// turned on.
			g_pad.DeActivatePad(g_spButtonLeftIdx);
			g_pad.DeActivatePad(g_spButtonRightIdx);
			g_pad.DeActivatePad(g_spEmoticon1Idx);
			g_pad.DeActivatePad(g_spEmoticon2Idx);
			g_pad.DeActivatePad(g_spEmoticon3Idx);
			
			// Mode 2 restores all five play pads, mode 1 only the two undo pads, and mode 4 the
			// menu and undo pads but not the info pads. Any other mode activates nothing here.
			if(g_iGameMode==2){
				g_pad.ActivatePad(g_spUndoIdx);
				g_pad.ActivatePad(g_spUndoAllIdx);
				g_pad.ActivatePad(g_spMenuIdx);
				
				g_pad.ActivatePad(g_spMyInfoIdx);
				g_pad.ActivatePad(g_spOppInfoIdx);
			}
			else if(g_iGameMode==1){
				g_pad.ActivatePad(g_spUndoIdx);
				g_pad.ActivatePad(g_spUndoAllIdx);
			}
			else if(g_iGameMode==4){
				g_pad.ActivatePad(g_spMenuIdx);
				
				g_pad.ActivatePad(g_spUndoIdx);
				g_pad.ActivatePad(g_spUndoAllIdx);
			}
		}
	}

}
