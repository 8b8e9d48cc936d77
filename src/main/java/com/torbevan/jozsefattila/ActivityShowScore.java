/*
 * Shows the selected song's lyrics, music author and text author as HTML in a WebView, with a bold
 * "number title" header above it. The song data comes from the SongExtended table through
 * OrganistDatabase. The previous and next buttons click MainActivity's own buttons through its
 * static instance, then redraw from that activity's selectedSongNumber. The screen shares state
 * with MainActivity: the isPlaying flag, the selected song fields, the font-size database and the
 * text of its intentOpen view. A banner ad loads unless MainActivity reports the user as
 * waitlisted.
 */
package com.torbevan.jozsefattila;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.textview.MaterialTextView;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.OrganistDatabase;
import com.google.android.gms.ads.AdRequest;

public class ActivityShowScore extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_score);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().decorToolbar.setTitle("");
        // The first song comes from the "songNumber" intent extra, which must hold a String or the
        // cast fails.
        this.loadSong((String) this.getIntent().getSerializableExtra("songNumber"));

        this.getWindow().setBackgroundDrawable(new ColorDrawable(0xffffffff));
        // Taken once here, so both click handlers act on whichever MainActivity was current when
        // this screen was created.
        final Activity mainActivity = MainActivity.instance;

        findViewById(R.id.btnPrevSongMusicScore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View realBtnPrev = mainActivity.findViewById(R.id.btnPrevSong);
                TextView intentOpen = mainActivity.findViewById(R.id.intentOpen);

                // Read before the forwarded click, because the click may change the playback
                // state.
                final boolean playing = ((MainActivity) mainActivity).isPlaying;
                // The intentOpen text is a string flag shared with MainActivity: it reads "false"
                // while the click is forwarded and "true" afterwards.
                if(playing) {
                    intentOpen.setText("false");
                }
                realBtnPrev.performClick();
                // When nothing was playing, MainActivity.onStop runs straight after the click,
                // with the flag still "false".
                if(!playing){
                    intentOpen.setText("false");
                    ((MainActivity) mainActivity).onStop();
                }
                intentOpen.setText("true");
                // Reloads from MainActivity's selectedSongNumber, not from the intent extra, so
                // the view follows MainActivity's current song.
                loadSong(((MainActivity) mainActivity).selectedSongNumber);
            }
        });
        // Same sequence as the previous button, but it forwards to MainActivity's next-song
        // button.
        findViewById(R.id.btnNextSongMusicScore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View realBtnNext = mainActivity.findViewById(R.id.btnNextSong);
                TextView intentOpen = mainActivity.findViewById(R.id.intentOpen);

                final boolean playing = ((MainActivity) mainActivity).isPlaying;
                if(playing) {
                    intentOpen.setText("false");
                }
                realBtnNext.performClick();
                if(!playing){
                    intentOpen.setText("false");
                    ((MainActivity) mainActivity).onStop();
                }
                intentOpen.setText("true");
                loadSong(((MainActivity) mainActivity).selectedSongNumber);
            }
        });

        AdView adView = findViewById(R.id.adViewShowScore);
        // A waitlisted user gets no ad request, and the view is set to GONE so it takes no layout
        // space.
        if (!((MainActivity) MainActivity.instance).isWaitlisted()) {
            // Create an ad request.
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // Start loading the ad in the background.
            adView.loadAd(new AdRequest(adRequestBuilder));
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter only selects the database row; the header text uses MainActivity's current
     * number and title instead.
     */
    public void loadSong(String songOrdinalNumber){
        WebView webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        try {
            int textFontSize = ((MainActivity) MainActivity.instance).database.getTextFontSize();
            // A stored size of 0 means unset. For example, if the WebView default is 16, then 16
            // is saved and used, so the next call finds a nonzero value.
            if(textFontSize == 0){
                textFontSize = webSettings.getDefaultFontSize();
                ((MainActivity) MainActivity.instance).database.setTextFontSize(textFontSize);
            }
            webSettings.setDefaultFontSize(textFontSize);
        }catch (final Exception ex){
            // keep the WebView's current font size
        }
        String selectedText;
        String selectedSongNumber;
        selectedText = ((MainActivity) MainActivity.instance).selectedSongTitle;
        selectedSongNumber = ((MainActivity) MainActivity.instance).selectedSongNumber;

        // A null argument becomes the text "null" here, which matches no row.
        String[] queryArgs = new String[]{String.valueOf(songOrdinalNumber)};

        // Each field has its own MATCH query limited to one row; when no row is found, the field
        // becomes an empty string.
        Cursor cursor = OrganistDatabase.database.rawQuery("" +
                "SELECT Lyrics FROM SongExtended WHERE OrdinalNumber MATCH ? LIMIT 1;", queryArgs);
        final String lyrics = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : "";
        if (cursor != null) cursor.close();

        Cursor cursor2 = OrganistDatabase.database.rawQuery("" +
                "SELECT MusicAuthor FROM SongExtended WHERE OrdinalNumber MATCH ? LIMIT 1;", queryArgs);
        final String musicAuthor = cursor2 != null && cursor2.moveToFirst() ? cursor2.getString(0) : "";
        if (cursor2 != null) cursor2.close();

        Cursor cursor3 = OrganistDatabase.database.rawQuery("" +
                "SELECT TextAuthor FROM SongExtended WHERE OrdinalNumber MATCH ? LIMIT 1;", queryArgs);
        final String textAuthor = cursor3 != null && cursor3.moveToFirst() ? cursor3.getString(0) : "";
        if (cursor3 != null) cursor3.close();

        MaterialTextView mtvTitle = findViewById(R.id.mtvTitleInSheet);
        mtvTitle.setTypeface(null, Typeface.BOLD);
        // For example, number "12" and title "Song" give the header "12 Song".
        mtvTitle.setText(selectedSongNumber + " " + selectedText);

        String textAuthorFinalValue = textAuthor != null ? textAuthor : "";
        // Placeholders are filled before newlines become <br>, so line breaks inside the lyrics
        // and author values also turn into HTML breaks. A break is also put before "Énekelhető a"
        // wherever it follows a semicolon.
        String source = "<html>" +
                "<head>" +
                " " +
                "</head>" +
                "<body> " +
                ("<table><tr> <td></td> " +
                "  <td style='text-align:right'><font size='-2'>$MUSICAUTHOR$</font></td>" +
                "  " +
                "</tr><tr><td colspan='2'>$LYRICS$</td></tr><tr>" +
                " " +
                " <td></td>" +
                "  <td style='text-align:right'><font size='-2'>$TEXTAUTHOR$</font></td>" +
                "  " +
                "</tr></table>")
                .replace("$MUSICAUTHOR$", musicAuthor != null ? musicAuthor : "")
                .replace("$LYRICS$", lyrics + "<br><br>")
                .replace("$TEXTAUTHOR$", textAuthorFinalValue + "<br>")
                .replace("\n", "<br>")
                .replace("; Énekelhető a", ";<br>Énekelhető a")
                .replace("$DESCRIPTION$", "") +
                " </body>" +
                "</html>";

        String mime = "text/html";
        String encoding = "utf-8";

        webView.loadData(source, mime, encoding);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation closes this screen and returns to the activity below it on the back stack.
        finish();
        return true;
    }
}
