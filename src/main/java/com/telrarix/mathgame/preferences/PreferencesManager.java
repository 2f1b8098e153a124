/*
 * Wraps a libGDX Preferences store named "preferences" with typed accessors for counters, flags
 * and timestamps. Each setter flushes right away, so every change is written out on its own.
 * Timestamps are stored as epoch milliseconds through rememberDate, which writes only when the key
 * is absent unless overwrite is true. Elapsed whole days or hours come from floor division of the
 * difference from the current time, and are -1 when nothing is stored. The installer "asked"
 * entries are written as timestamps but read back only by whether they are present.
 */
package com.telrarix.mathgame.preferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class PreferencesManager {

    private final Preferences preferences;

    /**
     * These strings are the names stored on the device; renaming one leaves values saved under the
     * old name unread.
     */
    private static final String KEY_TIMES_RUN = "times_run";
    private static final String KEY_FIRST_RUN_DATE = "first_run_date";
    private static final String KEY_RATE_ASKED_DATE = "rate_asked_date";
    private static final String KEY_INTERSTITIAL_DATE = "interstitial_date";
    private static final String SHARE_ASKED = "share_asked";
    private static final String GS_SIGNED = "gs_signed";
    private static final String GS_ASKED = "gs_asked";
    private static final String HINT_REFILL_DATE = "hint_refill_date";
    private static final String KEY_AVAILABLE_HINTS = "available_hints";
    private static final String HINT_TOTAL_USED = "hint_total_used";
    private static final String KEY_ADS_BLOCKED = "ablock";
    private static final String KEY_INSTALLER_LINKYDOTS_ASKED = "installer_linkydots_asked";
    private static final String KEY_INSTALLER_COLORNET_ASKED = "installer_colornet_asked";
    private static final String KEY_INSTALLER_BLOCKCONNECT_ASKED = "installer_blockconnect_asked";
    private static final String KEY_INSTALLER_COLORBLOCKPUZZLE_ASKED = "installer_colorblockpuzzle_asked";
    private static final String KEY_INSTALLER_OCUSPUZZLE_ASKED = "installer_ocuspuzzle_asked";
    private static final String KEY_INSTALLER_FILLGRID_ASKED = "installer_fillgrid_asked";
    private static final String KEY_LEVELS_SOLVED_FOR_INSTALLER = "levels_solved_for_installer";

    private static final String KEY_INTERSTITIAL_DISPLAYED = "interstitial_displayed";

    public PreferencesManager() {
        // Gdx.app must already be set, so this can only be constructed after the application has
        // started.
        preferences = Gdx.app.getPreferences("preferences");
    }

    public int getTimesRun() {
        return preferences.getInteger(KEY_TIMES_RUN, 0);
    }

    public void increaseTimesRun() {
        // Reads the current count, which defaults to 0, adds one and writes it back, so the first
        // call stores 1.
        preferences.putInteger(KEY_TIMES_RUN, getTimesRun() + 1);
        preferences.flush();
    }

    public void rememberFirstRunDate() {
        // overwrite is false, so only the first call ever records a time.
        rememberDate(false, KEY_FIRST_RUN_DATE);
    }

    public int getDaysFromFirstRun() {
        return getDaysFromDate(KEY_FIRST_RUN_DATE);
    }

    public void rememberRateAskedDate() {
        // Repeated asks keep the first time; forgetRateAskedDate removes it so that the next call
        // records a fresh one.
        rememberDate(false, KEY_RATE_ASKED_DATE);
    }

    public void forgetRateAskedDate() {
        preferences.remove(KEY_RATE_ASKED_DATE);
        preferences.flush();
    }

    public boolean isRateAsked() {
        // Checks only whether the key is present, not how old the stored time is.
        return preferences.contains(KEY_RATE_ASKED_DATE);
    }

    public int getDaysFromRateAsked() {
        return getDaysFromDate(KEY_RATE_ASKED_DATE);
    }

    public void rememberInterstitialDate() {
        // overwrite is true, so every call restarts the hour count from now.
        rememberDate(true, KEY_INTERSTITIAL_DATE);
    }

    public int getHoursFromInterstitialDate() {
        return getHoursFromDate(KEY_INTERSTITIAL_DATE);
    }

    public void setShareAsked(boolean asked) {
        preferences.putBoolean(SHARE_ASKED, asked);
        preferences.flush();
    }

    public boolean isShareAsked() {
        return preferences.getBoolean(SHARE_ASKED);
    }

    public int getAvailableHints() {
        // Returns -1 when nothing has been stored, which keeps "never set" apart from a stored 0
        // hints.
        return preferences.getInteger(KEY_AVAILABLE_HINTS, -1);
    }

    public void setAvailableHints(int hints) {
        preferences.putInteger(KEY_AVAILABLE_HINTS, hints);
        preferences.flush();
    }

    public void rememberHintRefillDate() {
        // overwrite is true, so each refill restarts the hour count.
        rememberDate(true, HINT_REFILL_DATE);
    }

    public int getHoursFromHintRefillDate() {
        return getHoursFromDate(HINT_REFILL_DATE);
    }

    public int getTotalUsedHints() {
        return preferences.getInteger(HINT_TOTAL_USED, 0);
    }

    public void increaseTotalUsedHints() {
        preferences.putInteger(HINT_TOTAL_USED, getTotalUsedHints() + 1);
        preferences.flush();
    }

    public void setGsSigned(boolean signed) {
        preferences.putBoolean(GS_SIGNED, signed);
        preferences.flush();
    }

    public boolean isGsSigned() {
        return preferences.getBoolean(GS_SIGNED);
    }

    public void setAdsBlocked(boolean value) {
        preferences.putBoolean(KEY_ADS_BLOCKED, value);
        preferences.flush();
    }

    public boolean getAdsBlocked() {
        // getBoolean returns false when the key has never been written.
        return preferences.getBoolean(KEY_ADS_BLOCKED);
    }

    private void rememberDate(boolean overwrite, String key) {
        // Writes when the key is absent, or on every call when overwrite is true.
        if (!preferences.contains(key) || overwrite) {
            long time = System.currentTimeMillis();
            preferences.putLong(key, time);
            preferences.flush();
        }
    }

    private int getDaysFromDate(String key) {
        long date = preferences.getLong(key, 0L);
        // A missing key reads as the 0L default and gives -1. A stored value of exactly 0 gives -1
        // too.
        if (date == 0L) return -1;
        long diff = System.currentTimeMillis() - date;
        // For example, 36 hours is 129,600,000 ms; divided by 86,400,000 that is 1.5, which floors
        // to 1. If the clock is earlier than the stored time, the result is negative.
        return (int) Math.floor(diff / (24.0 * 60.0 * 60.0 * 1000.0));
    }

    private int getHoursFromDate(String key) {
        long date = preferences.getLong(key, 0L);
        if (date == 0L) return -1;
        long diff = System.currentTimeMillis() - date;
        // For example, 90 minutes is 5,400,000 ms; divided by 3,600,000 that is 1.5, which floors
        // to 1 hour.
        return (int) Math.floor(diff / (60.0 * 60.0 * 1000.0));
    }

    public void setGsAsked(boolean asked) {
        preferences.putBoolean(GS_ASKED, asked);
        preferences.flush();
    }

    public boolean isGsAsked() {
        return preferences.getBoolean(GS_ASKED);
    }

    public boolean isInstallerLinkyDotsAsked() {
        // The stored timestamp is never read back; only the key's presence counts as asked.
        return preferences.contains(KEY_INSTALLER_LINKYDOTS_ASKED);
    }

    public void rememberInstallerLinkyDotsAsked() {
        // overwrite is false, so asking again keeps the original entry until
        // forgetInstallerLinkyDotsDate removes it.
        rememberDate(false, KEY_INSTALLER_LINKYDOTS_ASKED);
    }

    public void forgetInstallerLinkyDotsDate() {
        // Removing the key makes isInstallerLinkyDotsAsked false again, and the next remember call
        // stores a new time.
        preferences.remove(KEY_INSTALLER_LINKYDOTS_ASKED);
        preferences.flush();
    }

    public boolean isInstallerColorNetAsked() {
        return preferences.contains(KEY_INSTALLER_COLORNET_ASKED);
    }

    public void rememberInstallerColorNetAsked() {
        rememberDate(false, KEY_INSTALLER_COLORNET_ASKED);
    }

    public void forgetInstallerColorNetDate() {
        preferences.remove(KEY_INSTALLER_COLORNET_ASKED);
        preferences.flush();
    }

    public boolean isInstallerBlockConnectAsked() {
        return preferences.contains(KEY_INSTALLER_BLOCKCONNECT_ASKED);
    }

    public void rememberInstallerBlockConnectAsked() {
        rememberDate(false, KEY_INSTALLER_BLOCKCONNECT_ASKED);
    }

    public void forgetInstallerBlockConnectDate() {
        preferences.remove(KEY_INSTALLER_BLOCKCONNECT_ASKED);
        preferences.flush();
    }

    public boolean isInstallerColorBlockPuzzleAsked() {
        return preferences.contains(KEY_INSTALLER_COLORBLOCKPUZZLE_ASKED);
    }

    public void rememberInstallerColorBlockPuzzleAsked() {
        rememberDate(false, KEY_INSTALLER_COLORBLOCKPUZZLE_ASKED);
    }

    public void forgetInstallerColorBlockPuzzleDate() {
        preferences.remove(KEY_INSTALLER_COLORBLOCKPUZZLE_ASKED);
        preferences.flush();
    }

    public boolean isInstallerOcusPuzzleAsked() {
        return preferences.contains(KEY_INSTALLER_OCUSPUZZLE_ASKED);
    }

    public void rememberInstallerOcusPuzzleAsked() {
        rememberDate(false, KEY_INSTALLER_OCUSPUZZLE_ASKED);
    }

    public void forgetInstallerOcusPuzzleDate() {
        preferences.remove(KEY_INSTALLER_OCUSPUZZLE_ASKED);
        preferences.flush();
    }

    public boolean isInstallerFillGridAsked() {
        return preferences.contains(KEY_INSTALLER_FILLGRID_ASKED);
    }

    public void rememberInstallerFillGridAsked() {
        rememberDate(false, KEY_INSTALLER_FILLGRID_ASKED);
    }

    public void forgetInstallerFillGridDate() {
        preferences.remove(KEY_INSTALLER_FILLGRID_ASKED);
        preferences.flush();
    }

    public void setInterstitialDisplayed(boolean value) {
        preferences.putBoolean(KEY_INTERSTITIAL_DISPLAYED, value);
        preferences.flush();
    }

    public boolean getInterstitialDisplayed() {
        return preferences.getBoolean(KEY_INTERSTITIAL_DISPLAYED);
    }

    public int getLevelsSolvedForInstaller() {
        // Defaults to 0; increaseLevelsSolvedForInstaller adds one per call and flushes.
        return preferences.getInteger(KEY_LEVELS_SOLVED_FOR_INSTALLER, 0);
    }

    public void increaseLevelsSolvedForInstaller() {
        preferences.putInteger(KEY_LEVELS_SOLVED_FOR_INSTALLER, getLevelsSolvedForInstaller() + 1);
        preferences.flush();
    }
}
