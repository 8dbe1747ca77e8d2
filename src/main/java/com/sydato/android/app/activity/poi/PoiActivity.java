/*
 * Shows one point of interest from a guide. The guide id comes from the first path segment of the
 * intent's data URI, and the POI id from its id query parameter. The POI is loaded from that
 * guide's DAO. Its name fills the title and the name view, and its HTML description is rendered
 * when present. Its image is loaded from the guide's bundle with Picasso, or the image view is
 * hidden.
 */
package com.sydato.android.app.activity.poi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.sydato.android.R;
import com.sydato.persistence.GuideBundleFactory;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.GuidePoi;
import com.sydato.persistence.guideset.guide.Guide;

/**
 * One point of interest, opened by its URL gb://guide/{guideId}/poi/?id={poiId}.
 */
public class PoiActivity extends AppCompatActivity {

    /**
     * The URL becomes the intent data that onCreate parses, so it must follow the form given on
     * the class.
     */
    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, PoiActivity.class).setData(Uri.parse(url)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi);

        Uri uri = getIntent().getData();
        int guideId = Integer.parseInt(uri.getPathSegments().get(0));
        GuidePoi poi = Persistence.GUIDE_SESSION.get((long) guideId).getGuidePoiDao()
                .load(Long.parseLong(uri.getQueryParameter("id")));
        setTitle(poi.getName());
        ((TextView) findViewById(R.id.name)).setText(poi.getName());
        // The description is optional; when it is null the view keeps its layout text.
        if (poi.getDescription() != null) {
            ((TextView) findViewById(R.id.description)).setText(Html.fromHtml(poi.getDescription()));
        }

        ImageView image = findViewById(R.id.image);
        Guide guide = Persistence.getGuidebookDatabase().getGuide(guideId);
        // Locating the file needs both the guide record and a non-empty image string; otherwise
        // the image view is removed from layout.
        if (guide != null && !TextUtils.isEmpty(poi.getImageString())) {
            Uri file = GuideBundleFactory.get(guide.getProductIdentifier(), this).getFileUri(poi.getImageString());
            Picasso.with(getApplicationContext()).load(file).placeholder(R.drawable.trans).into(image);
        } else {
            image.setVisibility(View.GONE);
        }
    }
}
