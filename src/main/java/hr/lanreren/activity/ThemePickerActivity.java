/*
 * Lets the user pick a keyboard theme from a grid. On create it reads the theme list from
 * themes.json in the assets, applies a theme id passed in the intent if that theme may be used,
 * and warns when in-app billing cannot be reached. A tap on an unowned paid theme starts a
 * purchase through the application's billing processor; any other tap applies the theme on a new
 * thread and closes the screen. Applying a theme stores it in PrefService, reloads the keyboard's
 * theme and views, and posts a reload event on the shared keyboard bus.
 */
package hr.lanreren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;

import hr.lanreren.R;
import hr.lanreren.adapter.KeyboardBus;
import hr.lanreren.adapter.ReloadEvent;
import hr.lanreren.adapter.ThemeListAdapter;
import hr.lanreren.application.IzzyApplication;
import hr.lanreren.model.Theme;
import hr.lanreren.service.KeyboardService;
import hr.lanreren.service.PrefService;
import hr.lanreren.utils.JsonUtils;

import java.util.List;

import ru.noties.debug.Debug;

public class ThemePickerActivity extends Activity {
  /**
   * Intent extra with a theme id to apply on open; -1, the default when the extra is absent, means
   * none.
   */
  public static final String BUNDLE_SET_THEME = "bundle_set_theme";
  private KeyboardBus mKeyboardBus;
  private List<Theme> themes;
  private GridView themeListView;
  private Activity themeActivity;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_theme_picker);
    themeActivity = this;
    mKeyboardBus = ((IzzyApplication) getApplication()).getKeyboardBus();
    themes = JsonUtils.listFromAssetsFile(getAssets(), "themes.json", Theme.class);
    int setTheme = getIntent().getIntExtra(BUNDLE_SET_THEME, -1);
    // For example, extra 5 where theme 5 is marked "Not Owned" and has a productId makes
    // isThemeAvailable false, so the theme is not applied.
    if (setTheme != -1 && isThemeAvailable(setTheme)) {
      loadTheme(setTheme);
    }
    if (!(isIAPAvailable())) {
      Toast.makeText(this, "In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16", Toast.LENGTH_LONG).show();
    }
    themeListView = ((GridView) findViewById(R.id.themeGridView));
    themeListView.setAdapter(new ThemeListAdapter(this));
    themeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override  public void onItemClick(AdapterView<?> adapterView, View view, int i, final long l) {
        int id = themes.get(i).id;
        String status = PrefService.instance().getThemeOwnershipStatus(Integer.toString(id));
        Debug.d("Theme ownership status - %s", status);
        // A purchase starts only when the stored status is "Not Owned" and the theme has a
        // productId; a theme without a productId is applied even when marked not owned.
        if ("Not Owned".equals(status) && themes.get(i).productId != null) {
          ((IzzyApplication) getApplication()).getBillingProcessor().purchase(themeActivity, themes.get(i).productId);
        } else {
          new Thread(){
            @Override public void run() {
              loadTheme((int) l);
            }
          }.start();
          finish();
        }
      }
   });
  }

  private boolean isThemeAvailable(int themeId) {
    String status = PrefService.instance().getThemeOwnershipStatus(Integer.toString(themeId));
    // A theme counts as available when its status is anything but "Not Owned" or the list did not
    // load; otherwise only a theme without a productId is, and an id absent from the list also
    // counts as available.
    if (!"Not Owned".equals(status) || themes == null) {
      return true;
    }
    for (Theme theme : themes) {
      if (theme.id == themeId) {
        return theme.productId == null;
      }
    }
    return true;
  }

  private boolean isIAPAvailable() {
    boolean result = false;
    try {
      // Any exception from the availability check is swallowed, leaving the result false.
      result = BillingProcessor.isIabServiceAvailable(this);
    } catch (Exception e){}
    return result;
  }

  @Override protected void onResume() {
    super.onResume();
    mKeyboardBus.register(this);
  }

  @Override protected void onPause() {
    super.onPause();
    mKeyboardBus.unregister(this);
  }

  @Override public void onDestroy() {
    themeActivity = null;
    super.onDestroy();
  }

  private void loadTheme(final int themeid) {
    PrefService.instance().setTheme(themeid);
    KeyboardService.loadThemeAndViews(this);
    mKeyboardBus.post(new ReloadEvent(ReloadEvent.RELOAD));
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The billing processor sees the result first; only a result it does not handle goes to the
    // superclass, after which the grid is invalidated so it redraws.
    if (!((IzzyApplication) getApplication()).getBillingProcessor().handleActivityResult(requestCode, resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
      themeListView.invalidate();
    }
  }
}
