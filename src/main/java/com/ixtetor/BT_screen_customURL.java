package com.ixtetor;

/**
 * The screen type that DS_customURLAds.gotoCustomURLScreen builds for the promo link: a web
 * screen with the same behaviour.
 */
public class BT_screen_customURL extends DS_customURLAds {
}
