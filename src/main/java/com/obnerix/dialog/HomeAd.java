/*
 * Plain data for one home-screen promotion entry: name, logo URL, store link, colours, download
 * label and package name, all in public fields.
 */
package com.obnerix.dialog;

public class HomeAd {
    public String homeGamesName;
    public String homeGameStoreLink;
    public String homeGamesLogoUrl;
    public String headerColor;
    public String textColor;
    public String downloadText;
    public String packageName;

    /**
     * The constructor takes the logo URL before the store link, the reverse of the field order.
     */
    public HomeAd(String homeGamesName, String homeGamesLogoUrl, String homeGameStoreLink,String headerColor,String textColor, String downloadText, String packageName){
        this.homeGamesName=homeGamesName;
        this.homeGameStoreLink=homeGameStoreLink;
        this.homeGamesLogoUrl=homeGamesLogoUrl;
        this.headerColor = headerColor;
        this.textColor = textColor;
        this.downloadText = downloadText;
        this.packageName = packageName;
    }
}
