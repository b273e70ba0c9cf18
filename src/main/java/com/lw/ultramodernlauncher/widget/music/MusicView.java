/*
 * Builds a music player out of plain views: a base layout that holds holder layouts, texts and a
 * seek bar, and a dark overlay with the song list that stays hidden until the list button is
 * tapped. The constructor wires the click and seek listeners, then calls loadSongs, which queries
 * the media store into songs and the list adapter and shows the first song. Every playback goes
 * through play, which releases the previous MediaPlayer first, so at most one player exists at a
 * time. current is the index into songs that showSong and the previous and next buttons all read.
 * While a song plays, progressUpdate reposts itself every half second to move the seek bar.
 */
package com.lw.ultramodernlauncher.widget.music;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lw.ultramodernlauncher.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The music player the music tab lays out: the songs of the device, played with MediaPlayer. The
 * page places and fills the views it hands out; the song list shows over the base view.
 */
public class MusicView extends RelativeLayout {
    /**
     * Milliseconds between seek bar updates; progressUpdate stops reposting once the player is
     * paused or gone.
     */
    private static final int PROGRESS_INTERVAL = 500;

    private final RelativeLayout musicBaseView, musicSongListBackView, albumButtonView, previousButtonView,
            playButtonView, nextButtonView, songsListButtonView, equalizerView;
    private final TextView songNameView, singerNameView, songStartTimeView, songEndTimeView;
    private final SeekBar seekBarView;
    private final ListView songListView;
    /**
     * Kept parallel to the adapter's titles because both are filled in the same loop, so list
     * position n plays songs.get(n).
     */
    private final List<Song> songs = new ArrayList<>();
    /**
     * Bound to the main looper, so progressUpdate runs on the thread that may touch the seek bar.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null before the first play, after release, and after a failed prepare.
     */
    private MediaPlayer player;
    /**
     * Index into songs of the shown song. It stays 0 when songs is empty, which is why every path
     * that uses it checks for emptiness first.
     */
    private int current;

    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            // Not rescheduling here ends the loop on pause or completion; playOrPause and play
            // post it again when playback starts.
            if (player != null && player.isPlaying()) {
                // This fires onProgressChanged with fromUser false, so the elapsed-time text moves
                // without seeking the player back.
                seekBarView.setProgress(player.getCurrentPosition());
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public MusicView(Context context) {
        super(context);
        musicBaseView = new RelativeLayout(context);
        addView(musicBaseView);
        albumButtonView = addHolder();
        songNameView = addText();
        singerNameView = addText();
        previousButtonView = addHolder();
        playButtonView = addHolder();
        nextButtonView = addHolder();
        seekBarView = new SeekBar(context);
        musicBaseView.addView(seekBarView);
        songStartTimeView = addText();
        songEndTimeView = addText();
        songsListButtonView = addHolder();
        equalizerView = addHolder();

        musicSongListBackView = new RelativeLayout(context);
        // A translucent black backdrop. It is added to this layout after the base view, so it
        // draws over it.
        musicSongListBackView.setBackgroundColor(Color.parseColor("#E6000000"));
        musicSongListBackView.setVisibility(GONE);
        songListView = new ListView(context);
        musicSongListBackView.addView(songListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(musicSongListBackView);

        previousButtonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!songs.isEmpty()) {
                    // Steps back with wrap-around; adding the size before the modulo keeps the
                    // result non-negative. For example, current 0 of 5 songs gives (0 + 5 - 1) % 5
                    // = 4.
                    play((current + songs.size() - 1) % songs.size());
                }
            }
        });
        playButtonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playOrPause();
            }
        });
        nextButtonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playNext();
            }
        });
        songsListButtonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                musicSongListBackView.setVisibility(VISIBLE);
            }
        });
        songListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The overlay is hidden before playing starts. The position equals the songs index
                // because the titles were added in the same order.
                musicSongListBackView.setVisibility(GONE);
                play(position);
            }
        });
        seekBarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seeks only on user drags; progress set by progressUpdate or play arrives with
                // fromUser false.
                if (fromUser && player != null) {
                    player.seekTo(progress);
                }
                // Runs on every change, so the start-time text follows both playback and drags.
                songStartTimeView.setText(formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Called last because loadSongs fills songListView and showSong writes into the texts and
        // the seek bar, so all of them must already exist.
        loadSongs();
    }

    /**
     * Each holder and text joins musicBaseView when it is created, so the constructor's order
     * fixes the child order.
     */
    private RelativeLayout addHolder() {
        RelativeLayout holder = new RelativeLayout(getContext());
        musicBaseView.addView(holder);
        return holder;
    }

    private TextView addText() {
        TextView text = new TextView(getContext());
        musicBaseView.addView(text);
        return text;
    }

    /**
     * Reads the songs of the device from the media store; without the permission to read them the
     * list stays empty.
     */
    public void loadSongs() {
        // Clearing first keeps a repeated call from duplicating entries.
        songs.clear();
        List<String> titles = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION};
        // Asks only for rows flagged as music, sorted by title. The column indexes 0 to 3 read
        // below follow the order of the columns array.
        try (Cursor cursor = getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                columns, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
            // The query may return null, which leaves the list empty; try-with-resources skips
            // closing a null resource.
            while (cursor != null && cursor.moveToNext()) {
                // Builds a playable content URI from the row id; for example, id 42 becomes the
                // external audio URI with /42 appended.
                songs.add(new Song(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)),
                        cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
                titles.add(cursor.getString(1));
            }
        } catch (SecurityException notAllowed) {
            // The launcher asks for the permission and loads the songs again once it is given.
        }
        // Set even when titles is empty, so a reload always replaces the previous list.
        songListView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
        current = 0;
        // Shows either the first song or, with an empty list, the no-songs text.
        showSong();
    }

    private void showSong() {
        // With no songs, the texts show the placeholder and a 00:00 end time, and a max of 0 pins
        // the seek bar at zero.
        if (songs.isEmpty()) {
            songNameView.setText(R.string.no_songs);
            singerNameView.setText("");
            songEndTimeView.setText(formatTime(0));
            seekBarView.setMax(0);
            return;
        }
        Song song = songs.get(current);
        songNameView.setText(song.title);
        singerNameView.setText(song.artist);
        songEndTimeView.setText(formatTime(song.duration));
        // The max is in milliseconds, the same unit as getCurrentPosition and seekTo, so progress
        // values pass straight through.
        seekBarView.setMax(song.duration);
    }

    private void playOrPause() {
        if (songs.isEmpty()) {
            return;
        }
        // With no player, either never created or released, the current song starts from the
        // beginning; a paused player resumes where it stopped.
        if (player == null) {
            play(current);
        } else if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
            // Restarts the progress loop, which stopped reposting when the pause made isPlaying
            // false.
            handler.post(progressUpdate);
        }
    }

    private void playNext() {
        if (!songs.isEmpty()) {
            // Wraps past the last song to the first; for example, current 4 of 5 gives 0.
            play((current + 1) % songs.size());
        }
    }

    private void play(int index) {
        // Frees the old player and cancels pending progress posts before creating a new player, so
        // two songs never play at once.
        release();
        current = index;
        showSong();
        // Zeroed before prepare, so the bar and start time don't show the previous song's
        // position.
        seekBarView.setProgress(0);
        player = new MediaPlayer();
        try {
            player.setDataSource(getContext(), songs.get(index).uri);
            player.prepare();
        } catch (IOException e) {
            // Leaves player null, so the next tap on play retries this same song from the start.
            release();
            Toast.makeText(getContext(), R.string.cannot_play, Toast.LENGTH_SHORT).show();
            return;
        }
        // Set only after a successful prepare. On completion it advances with wrap-around, so
        // playback runs on through the list and back to the first song.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playNext();
            }
        });
        player.start();
        handler.post(progressUpdate);
    }

    /**
     * Stops and frees the player.
     */
    public void release() {
        // Removing the callbacks first keeps a queued progressUpdate from running against a player
        // that is being freed.
        handler.removeCallbacks(progressUpdate);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Formats minutes and seconds, with minutes not capped at 59: 125000 ms gives 02:05, and
     * 3725000 ms gives 62:05. Locale.US keeps the digits ASCII.
     */
    private static String formatTime(int millis) {
        return String.format(Locale.US, "%02d:%02d", millis / 60000, millis / 1000 % 60);
    }

    public RelativeLayout getMusicBaseView() {
        return musicBaseView;
    }

    /**
     * The overlay starts GONE; the list button shows it and picking a song hides it again.
     */
    public RelativeLayout getMusicSongListBackView() {
        return musicSongListBackView;
    }

    public RelativeLayout getAlbumButtonView() {
        return albumButtonView;
    }

    public TextView getSongNameView() {
        return songNameView;
    }

    public TextView getSingerNameView() {
        return singerNameView;
    }

    public RelativeLayout getPreviousButtonView() {
        return previousButtonView;
    }

    public RelativeLayout getPlayButtonView() {
        return playButtonView;
    }

    public RelativeLayout getNextButtonView() {
        return nextButtonView;
    }

    public SeekBar getSeekBarView() {
        return seekBarView;
    }

    public TextView getSongStartTimeView() {
        return songStartTimeView;
    }

    public TextView getSongEndTimeView() {
        return songEndTimeView;
    }

    public RelativeLayout getSongsListButtonView() {
        return songsListButtonView;
    }

    public RelativeLayout getEqualizerView() {
        return equalizerView;
    }

    /**
     * One row from the media store. duration is in milliseconds, as the DURATION column stores it.
     */
    private static class Song {
        final Uri uri;
        final String title;
        final String artist;
        final int duration;

        Song(Uri uri, String title, String artist, int duration) {
            this.uri = uri;
            this.title = title;
            this.artist = artist;
            this.duration = duration;
        }
    }
}
