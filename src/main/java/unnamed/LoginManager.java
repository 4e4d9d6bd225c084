/*
 * Decides whether a user found not to be logged in should see LogoutTipActivity, by combining a
 * logout flag cached in a PrefsStore with settings obtained through SettingsStore. checkLogout
 * registers a session listener, and a negative login check leads to requestLogoutState. That
 * method answers from the cached flag when it is set. Otherwise it fetches settings, persists the
 * logout, feedback and feedback-time values through saveSettings and reports the logout value. One
 * lazily created instance owns the SettingsStore.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.pack.activity.LogoutTipActivity;

import org.json.JSONObject;

public class LoginManager {

  public interface LogoutStateCallback {
    void onResult(boolean loggedOut);
  }

  private static volatile LoginManager instance;
  private final SettingsStore settingsStore;

  /**
   * Only the application context is passed on, so the long-lived singleton does not keep the
   * caller's Context alive.
   */
  private LoginManager(Context context) {
    this.settingsStore = new SettingsStore(context.getApplicationContext());
  }

  /**
   * Double-checked locking on the volatile field creates at most one instance; the context
   * argument matters only on the call that creates it.
   */
  public static LoginManager getInstance(Context context) {
    if (instance == null) {
      synchronized (LoginManager.class) {
        try{
          if (instance == null) {
            instance = new LoginManager(context);
          }
        }catch (Throwable t) {
          throw t;
        }
      }
    }
    return instance;
  }

  /**
   * Each call registers another listener, and its callback may run after the activity is gone.
   */
  public void checkLogout(Activity activity) {
    SessionManager.getInstance().addListener(new SessionListener() {
      @Override
      public void onStart() {
      }

      @Override
      public void onLoginChecked(boolean loggedIn) {
        // Logged-in users never trigger the logout lookup or the tip screen.
        if (loggedIn) {
          return;
        }
        requestLogoutState(
            loggedOut -> {
              if (loggedOut) {
                LogoutTipActivity.start(activity);
              }
            });
      }
    });
  }

  public void saveSettings(boolean logout, boolean feedback, long feedbackTime) {
    PrefsStore prefs = new PrefsStore(AppCore.getAppContext(), StringDecoder.decode(""));
    prefs.putBoolean(StringDecoder.decode(""), logout);
    prefs.putBoolean(StringDecoder.decode(""), feedback);
    prefs.putLong(StringDecoder.decode(""), feedbackTime);
  }

  public boolean readLogoutFlag() {
    PrefsStore prefs = new PrefsStore(AppCore.getAppContext(), StringDecoder.decode(""));
    boolean result = prefs.getBoolean(StringDecoder.decode(""), false);
    return result;
  }

  public void fetchSettings(
      Callbacks2.JsonCallback<JSONObject> onSuccess, Callbacks2.CompletionCallback onError) {
    settingsStore.loadSettings(onSuccess, onError);
  }

  public void requestLogoutState(LogoutStateCallback callback) {
    PrefsStore prefs =
        new PrefsStore(AppCore.getAppContext(), StringDecoder.decode(""));
    boolean cached = prefs.getBoolean(StringDecoder.decode(""), false);
    // A cached true answers at once without consulting settingsStore.
    if (cached) {
      callback.onResult(true);
    } else {
      // The fetched JSON is both persisted and reported by applySettingsJson, so later calls can
      // be answered from prefs.
      settingsStore.getSettings(settings -> applySettingsJson(callback, settings), null);
    }
  }

  private void applySettingsJson(LogoutStateCallback callback, JSONObject settings) {
    boolean logout = settings.optBoolean(StringDecoder.decode(""), false);
    boolean feedback = settings.optBoolean(StringDecoder.decode(""), false);
    // The feedback time is kept only when logout is true; for example, logout false with a time in
    // the JSON stores 0.
    long feedbackTime = logout ? settings.optLong(StringDecoder.decode(""), 0L) : 0L;
    saveSettings(logout, feedback, feedbackTime);
    callback.onResult(logout);
  }

  private static final String prefKey = StringDecoder.decode("");
}
