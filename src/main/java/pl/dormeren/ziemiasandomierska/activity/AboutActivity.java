/*
 * Shows the "app-info" page for the current language in a WebView, read through the DAO session.
 * Each path listed in the page's colon-separated images field is swapped in the HTML for the local
 * file path of the same file name. The markup then goes through StringUtils.prepareHtmlString with
 * black text and is loaded. If no page matches, an empty string is loaded.
 */
package pl.dormeren.ziemiasandomierska.activity;

import android.os.Bundle;
import android.webkit.WebView;

import java.util.StringTokenizer;

import pl.norririo.library.models.Page;
import pl.norririo.library.models.PageDao;
import pl.norririo.library.utils.FileUtils;
import pl.norririo.library.utils.LangUtils;
import pl.norririo.library.utils.StringUtils;
import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSlidingSherlockFragmentActivity;

public class AboutActivity extends BaseSlidingSherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);

		WebView aboutPageWebView = (WebView) findViewById(R.id.about_page);
		aboutPageWebView.getSettings().setDefaultTextEncodingName("utf-8");

		Page page = getDaoSession().getPageDao().queryBuilder()
				.where(PageDao.Properties.Slug.eq("app-info"), PageDao.Properties.Lang.eq(LangUtils.getCurrentLangString()))
				.unique();
		String aboutPage = "";
		if (page != null) {
			aboutPage = page.getContent();
			if (page.getImages() != null) {
				StringTokenizer stringTokenizer = new StringTokenizer(page.getImages(), ":");
				while (stringTokenizer.hasMoreTokens()) {
					String photo = stringTokenizer.nextToken();
					if (photo != null) {
						// replaceAll reads photo as a regular expression. Example: "uploads/a.jpg"
						// becomes getPagePath(this, "a.jpg"); a token without "/" keeps its whole
						// name, since lastIndexOf then returns -1.
						aboutPage = aboutPage.replaceAll(photo, FileUtils.getPagePath(this, photo.substring(photo.lastIndexOf("/") + 1)));
					}
				}
			}
		}
		// Relative paths in the page resolve against this app's folder of page files.
		aboutPageWebView.loadDataWithBaseURL("file://" + FileUtils.getPagePath(this, "") + "/", StringUtils.prepareHtmlString(aboutPage, "#000000"), "text/html", "UTF-8", null);
	}
}
