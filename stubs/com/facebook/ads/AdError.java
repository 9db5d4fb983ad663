// Stand-in for the Facebook Audience Network SDK (no registry here serves it): only what this project calls.
package com.facebook.ads;

/**
 * Carries no error code or message, unlike Audience Network's AdError.
 */
public class AdError {}
