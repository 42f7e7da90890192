/*
 * Stand-in for Google's Mobile Ads SDK, which no package registry reachable here serves. It is not
 * the real SDK: it loads and shows no ads, contacts no server, and only lets MenuPrincipal's
 * start-up call run, reporting initialisation as complete at once.
 */
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    fun initialize(context: Context, onComplete: () -> Unit) {
        onComplete()
    }
}
