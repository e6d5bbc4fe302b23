/*
 * Root libGDX game. The constructor keeps the purchase and sound services in static fields, keeps
 * the ad service on the instance, and registers itself as the ad service's video listener. create
 * parses HSKList.csv into the static hskEntry array before building and showing the splash screen.
 * Static helpers read and write the HSKPrefs file: the isRegistered2 flag, the unlock flags and
 * the stored price. A granted video reward only records giveReward in the same file.
 */
package learn.chinese.flashcards.hsk.one;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;

//---------------------------------------------------------------------------------------//
//                                  HSKFlashCards Class                                     //
//                                              										     //
//  This is the main game class. Loads the word list and shows the splash screen.          //
//---------------------------------------------------------------------------------------//

public class HSKHero extends Game implements VideoEventListener{

	/**
	 * Re-fetched by each helper before use, so it always points at HSKPrefs when written.
	 */
	static Preferences prefs;

	/**
	 * Static so code without a game instance can reach purchases and speech through the class.
	 */
	public static PurchaseServices purchaseServices;
	public static SoundServices soundServices;
	public GoogleServices googleServices;

	/**
	 * Fixed capacity of 5001 rows; CSVReader fills every slot with an empty entry first, so slots
	 * past the last file row hold entries whose strings are null.
	 */
	public static HSKEntry[] hskEntry = new HSKEntry[5001];

	@Override
	public void onRewardedEvent(String type, int amount) {
		System.out.println("onRewardedEvent");
		prefs = Gdx.app.getPreferences("HSKPrefs");
		prefs.putBoolean("giveReward", true);
		prefs.flush();

	}

	@Override
	public void onRewardedVideoAdLoadedEvent() {
		System.out.println("onRewardedVideoAdLoadedEvent");
	}

	@Override
	public void onRewardedVideoAdClosedEvent() {
		System.out.println("onRewardedVideoAdClosedEvent");
	}

	public HSKHero(PurchaseServices ps, SoundServices ss, GoogleServices gs){
		HSKHero.purchaseServices = ps;
		HSKHero.soundServices = ss;
		googleServices = gs;
		googleServices.setVideoEventListener(this);  //must do this to get the code above to run
	}

	@Override
	public void create () {
		//---------------------------------------------------------------------------------------//
		//                         Initialize Screens and Load CSV File                         //
		//---------------------------------------------------------------------------------------//
		CSVReader();

		SplashScreen        splashScreen = new SplashScreen       (this);
		
		//---------------------------------------------------------------------------------------//
		//                               Set which screens to load                               //
		//---------------------------------------------------------------------------------------//
		setScreen(splashScreen);

	}

	//---------------------------------------------------------------------------------------//
	//             Reads the HSKList.csv file and loads the properties into objects.           //
	//---------------------------------------------------------------------------------------//
	public void CSVReader()//this is a libgdx csv reader not normal example
	{
			String csvFile = "HSKList.csv";
	        BufferedReader br = null;
	        String line = "";
	        // Each line is split on '%' into pinyin, simplified, traditional and definition, in
	        // that order; "ni3 hao3%你好%你好%hello" fills those four fields of one entry.
	        String cvsSplitBy = "%";
	 
	        int count = 0;

			try {
				FileHandle file = Gdx.files.internal(csvFile);
				br =  new BufferedReader (file.reader());
				for(int i = 0; i < hskEntry.length; i++){
					hskEntry[i] = new HSKEntry();
				}
				count = 0;
				// count is the row index, so file row k is stored in hskEntry[k].
				while ((line = br.readLine()) != null) {
					String[] entry = line.split(cvsSplitBy);
					hskEntry[count].pinyin = entry[0];
					hskEntry[count].simplified = entry[1];
					hskEntry[count].traditional = entry[2];
					hskEntry[count].definition = entry[3];
					count++;
				}

	        } catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The reader is closed whether parsing succeeded or not, and an error on close is
				// ignored.
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
					}
				}
	        }
	}
	
	//---------------------------------------------------------------------------------------//
	//                                  Unlock Features                                     //
	//---------------------------------------------------------------------------------------//
	public static boolean isRegistered(){
		// Returns false when the key has never been written.
		prefs = Gdx.app.getPreferences("HSKPrefs");
		return prefs.getBoolean("isRegistered2");
	}

	/**
	 * Sets isRegistered2, which isRegistered and BaseScreen.loadState read, along with
	 * justPurchased, and flushes so the unlock survives a restart.
	 */
	public static void unlock(){
		 System.out.println("BallStrike - Unlock successful");
	     prefs = Gdx.app.getPreferences("HSKPrefs");
	     prefs.putBoolean("isRegistered2",true);
	     prefs.putBoolean("justPurchased",true);
	     prefs.flush();
	}

	/**
	 * Stores the price string exactly as the billing query formatted it and flushes it to HSKPrefs
	 * under price.
	 */
	public static void storePrice(String total){
		prefs = Gdx.app.getPreferences("HSKPrefs");
		System.out.println("Storing Price - " + total);
		prefs.putString("price", total);
		System.out.println("Price - shit");
		prefs.flush();
	}
}
