/*
 * Robolectric tests of the music tab. Each test stores songs in MediaStoreProvider, which is
 * registered under the media store's authority, and tells ShadowMediaPlayer each song's duration.
 * The launcher is then started, and openMusicTab taps the second tab and keeps its MusicView, so
 * the tests can tap play, next, previous, the seek bar and the song list. Songs are added before
 * the launcher starts, except in the permission test, where they are added before the grant is
 * reported. name and assertPlaying read the kept MusicView, so openMusicTab must run first.
 */
package com.lw.ultramodernlauncher.widget.music;

import static com.lw.ultramodernlauncher.Host.app;
import static com.lw.ultramodernlauncher.Host.one;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.lw.ultramodernlauncher.Host;
import com.lw.ultramodernlauncher.Launcher;
import com.lw.ultramodernlauncher.utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    private MusicView music;

    /**
     * The device's media store: what the test puts in, it answers for.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Rows are kept in insertion order; each song's _ID is its 1-based position.
         */
        private final List<ContentValues> songs = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues song : songs) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = song.get(projection[i]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The id is written into the caller's values before they are stored: the first song
            // gets 1, the second 2, and the returned uri ends in that same number.
            values.put(MediaStore.Audio.Media._ID, songs.size() + 1);
            songs.add(values);
            return ContentUris.withAppendedId(uri, songs.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Nothing is removed or changed; delete and update both report no rows affected.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void installApps() {
        for (int i = 1; i <= 8; i++) {
            Host.installApp("App " + i);
        }
        // "media" is MediaStore's authority, so resolver calls on MediaStore uris, made here and
        // by the launcher, reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    private static void addSong(String title, String artist, int duration) {
        ContentValues song = new ContentValues();
        song.put(MediaStore.Audio.Media.TITLE, title);
        song.put(MediaStore.Audio.Media.ARTIST, artist);
        song.put(MediaStore.Audio.Media.DURATION, duration);
        Uri uri = app().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        // The player shadow is given the song's duration for this content uri with no preparation
        // delay, so a player set to that uri can prepare and report that length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), uri), new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    private void openMusicTab(Launcher launcher) {
        Host.tapCentre(one(launcher, TabLayout.class).getTabAt(1).view);
        // The MusicView is fetched from AppConfig.screenMetrics after the tab is tapped.
        music = AppConfig.screenMetrics.getMusicView();
    }

    private String name() {
        return music.getSongNameView().getText().toString();
    }

    /**
     * The seek bar and the start time move on as the song plays.
     */
    private void assertPlaying() {
        int before = music.getSeekBarView().getProgress();
        Host.settle();
        int after = music.getSeekBarView().getProgress();
        assertTrue(after > before);
        // The start time is mm:ss of the new progress in milliseconds: 65000 gives 01:05.
        assertEquals(String.format("%02d:%02d", after / 60000, after / 1000 % 60), music.getSongStartTimeView().getText().toString());
    }

    @Test
    public void playShowsTheSongAndFollowsItsProgressAndTheSeekBar() {
        addSong("Morning", "Ana", 200000);
        addSong("Noon", "Ben", 150000);
        openMusicTab(Host.startLauncher().get());
        Host.tapCentre(music.getPlayButtonView());
        assertEquals("Morning", name());
        assertEquals("Ana", music.getSingerNameView().getText().toString());
        // 200000 ms is 200 s, shown as 03:20.
        assertEquals("03:20", music.getSongEndTimeView().getText().toString());
        assertPlaying();

        Host.tap(music.getSeekBarView(), music.getSeekBarView().getWidth() / 2f, music.getSeekBarView().getHeight() / 2f);
        int seekedTo = music.getSeekBarView().getProgress();
        // A tap at the middle of a 200000 ms song should land near 100000; anything between 60000
        // and 140000 passes, and playback must then go on from there.
        assertTrue(seekedTo > 60000 && seekedTo < 140000);
        Host.settle();
        assertTrue(music.getSeekBarView().getProgress() > seekedTo);

        Host.tapCentre(music.getPlayButtonView());
        int paused = music.getSeekBarView().getProgress();
        Host.settle();
        // The second tap on play pauses, so the progress no longer moves.
        assertEquals(paused, music.getSeekBarView().getProgress());
    }

    @Test
    public void nextAndPreviousMoveThroughTheSongsAndWrap() {
        addSong("Morning", "Ana", 200000);
        addSong("Noon", "Ben", 150000);
        addSong("Night", "Cy", 100000);
        openMusicTab(Host.startLauncher().get());
        // Next works without pressing play: from Morning it goes to Noon, two more reach Night and
        // then wrap to Morning, and previous wraps back to Night, whose 100000 ms shows as 01:40.
        Host.tapCentre(music.getNextButtonView());
        assertEquals("Noon", name());
        Host.tapCentre(music.getNextButtonView());
        Host.tapCentre(music.getNextButtonView());
        assertEquals("Morning", name());
        Host.tapCentre(music.getPreviousButtonView());
        assertEquals("Night", name());
        assertEquals("01:40", music.getSongEndTimeView().getText().toString());
    }

    @Test
    public void aSongPickedFromTheListPlaysAndTheListHides() {
        addSong("Morning", "Ana", 200000);
        addSong("Noon", "Ben", 150000);
        openMusicTab(Host.startLauncher().get());
        Host.tapCentre(music.getSongsListButtonView());
        assertEquals(View.VISIBLE, music.getMusicSongListBackView().getVisibility());

        ListView list = Host.find(music.getMusicSongListBackView(), ListView.class).get(0);
        // Row 1 is Noon because the provider returns songs in the order they were added.
        Host.tapCentre(list.getChildAt(1));
        assertEquals(View.GONE, music.getMusicSongListBackView().getVisibility());
        assertEquals("Noon", name());
        assertPlaying();
    }

    @Test
    public void withoutSongsTheNameSaysSoAndTheControlsDoNothing() {
        openMusicTab(Host.startLauncher().get());
        // With no songs the name shows this text, and play and next leave both the name and the
        // 00:00 start time unchanged.
        assertEquals("No songs on this device", name());
        Host.tapCentre(music.getPlayButtonView());
        Host.tapCentre(music.getNextButtonView());
        assertEquals("No songs on this device", name());
        assertEquals("00:00", music.getSongStartTimeView().getText().toString());
    }

    @Test
    public void theLauncherAsksToReadTheSongsAndLoadsThemOnceAllowed() {
        // Started with startLauncherAsIs, the launcher must ask for exactly READ_MEDIA_AUDIO.
        Launcher launcher = Host.startLauncherAsIs().get();
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_AUDIO},
                shadowOf(launcher).getLastRequestedPermission().requestedPermissions);

        // The song is added after start, and the permission is granted before the result is
        // delivered with the same request code, so Morning shows only if the songs are read after
        // the grant and not just at start.
        addSong("Morning", "Ana", 200000);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        launcher.onRequestPermissionsResult(shadowOf(launcher).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_MEDIA_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        openMusicTab(launcher);
        assertEquals("Morning", name());
    }
}
