/*
 * Opens a URL on the right screen, trying in order: a local PDF file, a remote PDF, a web page in
 * an external viewer, and finally a guide URL parsed by GuideUriParser. A guide URL either starts
 * a dedicated activity chosen by its last module name, or opens inside the guide container. The
 * container route needs FragmentResolver support and a menu item with exactly that URL. Anything
 * left over makes launch throw.
 */
package com.sydato.util.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sydato.android.admin.activity.AdminActivity;
import com.sydato.android.app.activity.AboutActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.guide.details.session.SessionDetailsActivity;
import com.sydato.android.app.activity.poi.PoiActivity;
import com.sydato.android.controller.pdf.PdfCreator;
import com.sydato.android.controller.urilauncher.GuideUri;
import com.sydato.android.controller.urilauncher.GuideUriParser;
import com.sydato.module_common.GuideParams;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.GuideMenuItem;
import com.sydato.persistence.guide.GuideMenuItemDao;

import java.util.List;

public class UriLauncher {

    /**
     * @throws IllegalArgumentException when nothing handles the URL
     */
    public static void launch(String url, Context context) {
        Uri uri = Uri.parse(url);
        // This check runs before the http branch, so an https link ending in .pdf goes to
        // PdfCreator rather than the browser.
        if (url.endsWith(".pdf") && "file".equals(uri.getScheme())) {
            // Paths under the app's external files directory are read as external files; every
            // other file path is read as internal.
            String path = uri.getPath();
            (path.startsWith(context.getExternalFilesDir(null).getPath()) ? PdfCreator.fromExternalFile(path, context)
                    : PdfCreator.fromInternalFile(path, context)).create();
        } else if (url.endsWith(".pdf")) {
            // Any remaining .pdf URL is fetched into the internal files directory.
            PdfCreator.fromUrl(url, context.getFilesDir().getPath(), context).create();
        } else if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            // Plain web links go to whatever app handles ACTION_VIEW.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (!launchGuideUrl(url, context)) {
            throw new IllegalArgumentException("No screen for " + url);
        }
    }

    private static boolean launchGuideUrl(String url, Context context) {
        GuideUri uri;
        try {
            uri = new GuideUriParser(url, context).parse();
        } catch (GuideUriParser.ParseException e) {
            return false;
        }
        switch (uri.modules.length > 0 ? uri.modules[uri.modules.length - 1].getName() : "") {
            case "admin":
                // The guide id is narrowed from long to int for the admin screen.
                AdminActivity.start(context, (int) uri.guideId);
                return true;
            case "about":
                AboutActivity.start(context);
                return true;
            case "poi":
                // The POI screen gets the whole URL rather than parsed parts.
                PoiActivity.start(context, url);
                return true;
            case "session":
                // The id query parameter must be a number; a missing or non-numeric value throws
                // NumberFormatException.
                SessionDetailsActivity.start(context, Long.parseLong(Uri.parse(url).getQueryParameter("id")));
                return true;
            default:
                // Unknown module names still open when the guide's menu can show them.
                return openInGuide(uri.guideId, url, context);
        }
    }

    private static boolean openInGuide(long guideId, String url, Context context) {
        // Screens FragmentResolver cannot build are rejected before the database is queried.
        if (!FragmentResolver.canResolve(url, context)) {
            return false;
        }
        List<GuideMenuItem> items = Persistence.GUIDE_SESSION.get(guideId).getGuideMenuItemDao().queryBuilder()
                .where(GuideMenuItemDao.Properties.GuideId.eq(guideId), GuideMenuItemDao.Properties.Url.eq(url)).list();
        if (items.isEmpty()) {
            return false;
        }
        // When several items share the URL, the first one returned becomes current. It is set
        // before the container activity starts.
        Persistence.MENU_ITEMS_PERSISTENCE.get(guideId).setCurrentItem(items.get(0).getId());
        Intent intent = new Intent(context, ContainerActivity.class);
        new GuideParams((int) guideId).setAsExtras(intent);
        context.startActivity(intent);
        return true;
    }
}
