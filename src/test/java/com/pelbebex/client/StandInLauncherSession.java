/*
 * Loads the tests and the mod through the stand-in launcher's transforming class loader, so they
 * run with the mixins applied, as in the game.
 */
package com.pelbebex.client;

import net.fabricmc.loader.launch.Launcher;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

public class StandInLauncherSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        Thread.currentThread().setContextClassLoader(Launcher.init());
    }
}
