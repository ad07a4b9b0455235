/*
 * Stand-in for the Google Mobile Ads SDK's InitializationStatus, the value handed to
 * OnInitializationCompleteListener. The app reads nothing from it.
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
