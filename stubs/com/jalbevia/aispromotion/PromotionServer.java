// Stand-in for the AIS promotion server (an ad service, not rebuilt here): hands the app
// the promotion that the server would send. Logos and banners are the grey loading placeholder;
// each image ad is a plain block of its game's colour.
package com.jalbevia.aispromotion;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.obnerix.dialog.Alert;
import com.obnerix.dialog.HomeAd;
import com.obnerix.dialog.Image;

import java.util.ArrayList;

public class PromotionServer {
	static final String[][] GAMES = { { "Santa Run", "com.example.santarun", "#B71C1C" },
			{ "Snowball Fight", "com.example.snowballfight", "#0277BD" },
			{ "Elf Puzzle", "com.example.elfpuzzle", "#1B5E20" } };

	public ArrayList<String> gameNames = new ArrayList<String>();
	public ArrayList<String> gameLogos = new ArrayList<String>();
	public ArrayList<String> gameStoreLinks = new ArrayList<String>();
	public ArrayList<String> bannerImages = new ArrayList<String>();
	public ArrayList<String> bannerStoreLinks = new ArrayList<String>();
	public ArrayList<HomeAd> homeAds = new ArrayList<HomeAd>();
	public ArrayList<Alert> alerts = new ArrayList<Alert>();
	public ArrayList<Image> imageAds = new ArrayList<Image>();
	public String enjoyMessage = "Enjoy more free games!";

	public PromotionServer() {
		String logo = "drawable://" + R.drawable.loading;
		for (String[] game : GAMES) {
			String link = "market://details?id=" + game[1];
			gameNames.add(game[0]);
			gameLogos.add(logo);
			gameStoreLinks.add(link);
			bannerImages.add(logo);
			bannerStoreLinks.add(link);
			homeAds.add(new HomeAd(game[0], logo, link, "#c9b579", "#ffffff",
					"Download Now", game[1]));
			alerts.add(new Alert(game[0], game[1], "#c9b579", "#ffffff",
					"Install_1,Later_0", "#b22222", "#ffffff", "#ffffff",
					"#000000", "Try " + game[0] + ", free on the store.", link));
			Bitmap ad = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
			ad.eraseColor(Color.parseColor(game[2]));
			imageAds.add(new Image(ad, game[1], link));
		}
	}
}
