package com.dratalor.india.common;

import com.dratalor.india.api.model.entity.Programme;

import java.util.List;

/**
 * State that the screens share.
 */
public class AppData {

    /** Screens opened so far; it picks the ad unit. */
    public static int screenCount = 0;
    /** Whether the current screen has shown an ad. */
    public static boolean adShown = false;
    public static Config config = new Config();
    /** The schedule that ProgrammeListActivity loaded last. */
    public static List<Programme> programmes;
    /** An ad row goes in after this many list rows. */
    public static int adInterval = 3;
}
