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

  private LoginManager(Context context) {
    this.settingsStore = new SettingsStore(context.getApplicationContext());
  }

  public static LoginManager getInstance(Context context) {
    long s = System.currentTimeMillis();
    if (instance == null) {
      synchronized (LoginManager.class) {
        try{
          if (instance == null) {
            instance = new LoginManager(context);
          }
        }catch (Throwable t) {
          long e = System.currentTimeMillis(); if (e - s>1758610041282L){ System.out.println(e - s + ""); }
          throw t;
        }

      }
    }
    long e = System.currentTimeMillis(); if (e - s>1758610041282L){ System.out.println(e - s + ""); }
    return instance;
  }

  public void checkLogout(Activity activity) {
    long s = System.currentTimeMillis();
    SessionManager.getInstance().addListener(new SessionListener() {
      @Override
      public void onStart() {
        long s = System.currentTimeMillis();
        long e = System.currentTimeMillis(); if (e - s>1758610041282L){ System.out.println(e - s + ""); }
      }

      @Override
      public void onLoginChecked(boolean loggedIn) {
        long s = System.currentTimeMillis();
        if (loggedIn) {
          long e = System.currentTimeMillis(); if (e - s>1758610041282L){ System.out.println(e - s + ""); }return;
        }
        requestLogoutState(
            loggedOut -> {
              long s1 = System.currentTimeMillis();
              if (loggedOut) {
                LogoutTipActivity.start(activity);
              }
              long e = System.currentTimeMillis(); if (e - s1>1758610041282L){ System.out.println(e - s1 + ""); }
            });
        long e = System.currentTimeMillis(); if (e - s>1758610041282L){ System.out.println(e - s + ""); }
      }
    });
    long e = System.currentTimeMillis(); if (e - s>1758610041282L){ System.out.println(e - s + ""); }
  }

  public void saveSettings(boolean logout, boolean feedback, long feedbackTime) {
    long s = System.currentTimeMillis();
    PrefsStore prefs = new PrefsStore(AppCore.getAppContext(), StringDecoder.decode(""));
    prefs.putBoolean(StringDecoder.decode(""), logout);
    prefs.putBoolean(StringDecoder.decode(""), feedback);
    prefs.putLong(StringDecoder.decode(""), feedbackTime);
    long e = System.currentTimeMillis(); if (e - s>1758610041282L){ System.out.println(e - s + ""); }
  }

  public boolean readLogoutFlag() {
    long s = System.currentTimeMillis();
    PrefsStore prefs = new PrefsStore(AppCore.getAppContext(), StringDecoder.decode(""));
    boolean result = prefs.getBoolean(StringDecoder.decode(""), false);
    long e = System.currentTimeMillis(); if (e - s>1758610041282L){ System.out.println(e - s + ""); }
    return result;
  }

  public void fetchSettings(
      Callbacks2.JsonCallback<JSONObject> onSuccess, Callbacks2.CompletionCallback onError) {
    long s = System.currentTimeMillis();
    settingsStore.loadSettings(onSuccess, onError);
    long e = System.currentTimeMillis(); if (e - s>1758610041282L){ System.out.println(e - s + ""); }
  }

  public void requestLogoutState(LogoutStateCallback callback) {
    long s = System.currentTimeMillis();
    PrefsStore prefs =
        new PrefsStore(AppCore.getAppContext(), StringDecoder.decode(""));
    boolean cached = prefs.getBoolean(StringDecoder.decode(""), false);
    if (cached) {
      callback.onResult(true);
    } else {
      settingsStore.getSettings(settings -> applySettingsJson(callback, settings), null);
    }
    long e = System.currentTimeMillis(); if (e - s>1758610041282L){ System.out.println(e - s + ""); }
  }

  private void applySettingsJson(LogoutStateCallback callback, JSONObject settings) {
    long s = System.currentTimeMillis();
    boolean logout = settings.optBoolean(StringDecoder.decode(""), false);
    boolean feedback = settings.optBoolean(StringDecoder.decode(""), false);
    long feedbackTime = logout ? settings.optLong(StringDecoder.decode(""), 0L) : 0L;
    saveSettings(logout, feedback, feedbackTime);
    callback.onResult(logout);
    long e = System.currentTimeMillis(); if (e - s>1758610041282L){ System.out.println(e - s + ""); }
  }

  private static final String prefKey = StringDecoder.decode("");
}
