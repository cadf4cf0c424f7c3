/*
 * Sends game and account events to two analytics backends at once. Each tracker method gets an
 * Adjust event token from CommonUtils.resolveToken and attaches the caller's values as Adjust
 * callback parameters. It then calls Adjust.trackEvent, and in most methods it also copies the
 * same values into a Bundle logged through FirebaseAnalytics.logEvent. Every token key, parameter
 * key and Firebase event name comes from a StringDecoder.decode call. Callers must obtain the
 * shared instance through getInstance first, since that call sets the static Firebase handle. The
 * two Adjust-only trackers skip Firebase, and trackLevelFirstEvent picks one of fifteen tokens and
 * event names from the level.
 */
package com.selroNex.sdk.analytics;

import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selroNex.sdk.StringDecoder;

/**
 * Tracker methods return nothing to the caller. A call either sends its events or throws out of a
 * parse or library call.
 */
public class AnalyticsTracker {
    /**
     * Static, and reassigned on every getInstance call, so it reflects the context of the most
     * recent caller while the instance itself stays the first one built. Every tracker that logs
     * to Firebase checks it for null first.
     */
    private static FirebaseAnalytics firebase;

    /**
     * Captured once in the constructor and passed to every CommonUtils.resolveToken call. A later
     * getInstance with a different context does not replace it.
     */
    private Context context;

    /**
     * Created lazily by the first getInstance call and then reused for every later call.
     */
    private static AnalyticsTracker instance;

    private String defaultToken = Constants.DEFAULT_TOKEN;

    private AnalyticsTracker(Context context) {
        this.context = context;
    }

    /**
     * Returns the shared tracker, creating it only on the first call. The context argument of
     * later calls is used only to refresh the Firebase handle, never the stored context.
     */
    public static AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker(context);
        }

        // Runs on every call, not only the first, so the Firebase handle is in place before any
        // tracker method on the returned instance runs.
        firebase = FirebaseAnalytics.getInstance(context);
        return instance;
    }

    /**
     * Reports a purchase: Adjust gets revenue, an order id and callback parameters, and Firebase
     * gets the descriptive values. The amount argument carries the revenue figure, while price
     * travels only as a text parameter.
     */
    public void trackRevenueEvent(String orderId, String price, String currency, String product, String amount, String key, String transaction) {

        // Parsed before anything is sent, so a null or non-numeric amount throws and neither
        // backend receives an event. For example, "4.99" becomes 4.99f, and Float.valueOf also
        // accepts "5" (5.0f) or "1e2" (100.0f).
        float revenue = Float.valueOf(amount);
        // The token comes from a decoded key looked up against the context captured at
        // construction.
        String token = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));

        AdjustEvent event = new AdjustEvent(token);
        // The revenue currency is a decoded constant, not the currency argument. That argument is
        // sent only as a callback parameter below.
        event.setRevenue(revenue, StringDecoder.decode(""));
        // The transaction argument, not orderId, becomes the Adjust order id. orderId reaches
        // Adjust only as a callback parameter.
        event.setOrderId(transaction);
        event.addCallbackParameter(StringDecoder.decode(""), orderId);
        event.addCallbackParameter(StringDecoder.decode(""), price);
        event.addCallbackParameter(StringDecoder.decode(""), key);
        event.addCallbackParameter(StringDecoder.decode(""), currency);
        event.addCallbackParameter(StringDecoder.decode(""), product);
        // Adds one fixed key/value pair built from decoded constants. The Firebase bundle below
        // carries the same fixed pair.
        event.addCallbackParameter(StringDecoder.decode(""), StringDecoder.decode(""));
        Adjust.trackEvent(event);

        // The Firebase bundle repeats the five caller values but leaves out the parsed revenue and
        // the transaction id.
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), orderId);
        bundle.putString(StringDecoder.decode(""), price);
        bundle.putString(StringDecoder.decode(""), key);
        bundle.putString(StringDecoder.decode(""), currency);
        bundle.putString(StringDecoder.decode(""), product);
        bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));

        // If the handle is null, the Adjust event above has still been sent and only the Firebase
        // log is skipped.
        if (firebase != null) {
            firebase.logEvent(StringDecoder.decode(""), bundle);
        }
    }

    /**
     * Sends a parameterless Adjust event, then a Firebase event with an empty Bundle. The methods
     * down to trackFacebookLoginStartEvent have the same shape and differ only in the decoded
     * token key and event name they use.
     */
    public void trackBasicEvent() {
        String token = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));
        Adjust.trackEvent(new AdjustEvent(token));

        // The Bundle stays empty but is still passed, so Firebase records the event name alone.
        Bundle bundle = new Bundle();

        if (firebase != null) {
            firebase.logEvent(StringDecoder.decode(""), bundle);
        }
    }

    /**
     * Same two-step pattern as trackBasicEvent, under its own decoded token key and Firebase event
     * name.
     */
    public void trackPlainEvent() {
        String token = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));
        Adjust.trackEvent(new AdjustEvent(token));

        Bundle bundle = new Bundle();

        if (firebase != null) {
            firebase.logEvent(StringDecoder.decode(""), bundle);
        }
    }

    /**
     * Parameterless Adjust event plus an empty-bundle Firebase event, each under this method's own
     * decoded names.
     */
    public void trackPingEvent() {
        String token = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));
        Adjust.trackEvent(new AdjustEvent(token));

        Bundle bundle = new Bundle();

        if (firebase != null) {
            firebase.logEvent(StringDecoder.decode(""), bundle);
        }
    }

    /**
     * Parameterless pair of events, like the trackers above. The token is resolved fresh on each
     * call, not cached.
     */
    public void trackLaunchEvent() {
        String token = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));
        Adjust.trackEvent(new AdjustEvent(token));

        Bundle bundle = new Bundle();

        if (firebase != null) {
            firebase.logEvent(StringDecoder.decode(""), bundle);
        }
    }

    /**
     * Same pattern as the other parameterless trackers. Only the decoded key and event name set it
     * apart.
     */
    public void trackOpenEvent() {
        String token = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));
        Adjust.trackEvent(new AdjustEvent(token));

        Bundle bundle = new Bundle();

        if (firebase != null) {
            firebase.logEvent(StringDecoder.decode(""), bundle);
        }
    }

    /**
     * Parameterless Adjust and Firebase events for the account login start. No user data is
     * attached.
     */
    public void trackAccountLoginStartEvent() {
        String token = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));
        Adjust.trackEvent(new AdjustEvent(token));

        Bundle bundle = new Bundle();

        if (firebase != null) {
            firebase.logEvent(StringDecoder.decode(""), bundle);
        }
    }

    /**
     * Identical structure to trackAccountLoginStartEvent, under its own decoded names.
     */
    public void trackGuestLoginStartEvent() {
        String token = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));
        Adjust.trackEvent(new AdjustEvent(token));

        Bundle bundle = new Bundle();

        if (firebase != null) {
            firebase.logEvent(StringDecoder.decode(""), bundle);
        }
    }

    /**
     * Parameterless pair of events. The later trackRegisterEvent is the one that carries role
     * data.
     */
    public void trackRegisterStartEvent() {
        String token = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));
        Adjust.trackEvent(new AdjustEvent(token));

        Bundle bundle = new Bundle();

        if (firebase != null) {
            firebase.logEvent(StringDecoder.decode(""), bundle);
        }
    }

    /**
     * Last of the parameterless trackers. It sends one Adjust event and one empty-bundle Firebase
     * event.
     */
    public void trackFacebookLoginStartEvent() {
        String token = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));
        Adjust.trackEvent(new AdjustEvent(token));

        Bundle bundle = new Bundle();

        if (firebase != null) {
            firebase.logEvent(StringDecoder.decode(""), bundle);
        }
    }

    /**
     * Sends two caller values under decoded keys to both backends. The values are passed through
     * as given, without checks or conversion.
     */
    public void trackLoginEvent(String parameter, String value) {

        String token = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));

        AdjustEvent event = new AdjustEvent(token);
        event.addCallbackParameter(StringDecoder.decode(""), parameter);
        event.addCallbackParameter(StringDecoder.decode(""), value);
        Adjust.trackEvent(event);

        Bundle bundle = new Bundle();
        // The bundle mirrors the two Adjust callback parameters in the same order.
        bundle.putString(StringDecoder.decode(""), parameter);
        bundle.putString(StringDecoder.decode(""), value);

        if (firebase != null) {
            firebase.logEvent(StringDecoder.decode(""), bundle);
        }
    }

    /**
     * The same three values go into Adjust callback parameters and a Firebase bundle.
     * trackThreeParamLogEvent below has the same structure with its own decoded names.
     */
    public void trackThreeParamEvent(String parameter1, String parameter2, String parameter3) {
        String token = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));

        AdjustEvent event = new AdjustEvent(token);
        event.addCallbackParameter(StringDecoder.decode(""), parameter1);
        event.addCallbackParameter(StringDecoder.decode(""), parameter2);
        event.addCallbackParameter(StringDecoder.decode(""), parameter3);
        Adjust.trackEvent(event);

        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), parameter1);
        bundle.putString(StringDecoder.decode(""), parameter2);
        bundle.putString(StringDecoder.decode(""), parameter3);

        if (firebase != null) {
            firebase.logEvent(StringDecoder.decode(""), bundle);
        }
    }

    /**
     * Adjust only: no Bundle is built and nothing is logged to Firebase.
     */
    public void trackAdjustOnlyEvent(String parameter1, String parameter2, String parameter3){
        String token = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));

        AdjustEvent event = new AdjustEvent(token);
        event.addCallbackParameter(StringDecoder.decode(""), parameter1);
        event.addCallbackParameter(StringDecoder.decode(""), parameter2);
        event.addCallbackParameter(StringDecoder.decode(""), parameter3);
        Adjust.trackEvent(event);
    }

    /**
     * Same shape as trackAdjustOnlyEvent. The two differ only in the decoded token and parameter
     * keys they use.
     */
    public void trackAdjustOnlyAltEvent(String parameter1, String parameter2, String parameter3){
        String token = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));

        AdjustEvent event = new AdjustEvent(token);
        event.addCallbackParameter(StringDecoder.decode(""), parameter1);
        event.addCallbackParameter(StringDecoder.decode(""), parameter2);
        event.addCallbackParameter(StringDecoder.decode(""), parameter3);
        Adjust.trackEvent(event);
    }

    /**
     * Argument order is uid, serverId, roleId, level, while trackLevelFirstEvent takes level
     * before roleId. Swapping them at a call site sends each value under the other's key.
     */
    public void trackEnterGameEvent(String uid, String serverId, String roleId, String level) {
        String token = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));

        AdjustEvent event = new AdjustEvent(token);
        event.addCallbackParameter(StringDecoder.decode(""), uid);
        event.addCallbackParameter(StringDecoder.decode(""), serverId);
        // Here level is added before roleId, in both Adjust and the bundle, which is the reverse
        // of the signature order.
        event.addCallbackParameter(StringDecoder.decode(""), level);
        event.addCallbackParameter(StringDecoder.decode(""), roleId);
        Adjust.trackEvent(event);

        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), uid);
        bundle.putString(StringDecoder.decode(""), serverId);
        bundle.putString(StringDecoder.decode(""), level);
        bundle.putString(StringDecoder.decode(""), roleId);

        if (firebase != null) {
            firebase.logEvent(StringDecoder.decode(""), bundle);
        }
    }

    /**
     * Same four role fields as trackEnterGameEvent, plus one fixed decoded key/value pair sent to
     * both backends.
     */
    public void trackRegisterEvent(String uid, String serverId, String roleId, String level) {
        String token = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));

        AdjustEvent event = new AdjustEvent(token);
        event.addCallbackParameter(StringDecoder.decode(""), uid);
        event.addCallbackParameter(StringDecoder.decode(""), serverId);
        event.addCallbackParameter(StringDecoder.decode(""), level);
        event.addCallbackParameter(StringDecoder.decode(""), roleId);
        // This fixed pair is duplicated in the bundle below, so both backends see it.
        event.addCallbackParameter(StringDecoder.decode(""), StringDecoder.decode(""));
        Adjust.trackEvent(event);

        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), uid);
        bundle.putString(StringDecoder.decode(""), serverId);
        bundle.putString(StringDecoder.decode(""), level);
        bundle.putString(StringDecoder.decode(""), roleId);
        bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));

        if (firebase != null) {
            firebase.logEvent(StringDecoder.decode(""), bundle);
        }
    }

    /**
     * Three-value tracker sent to Adjust and Firebase alike, each value under its own decoded key.
     */
    public void trackThreeParamLogEvent(String parameter1, String parameter2, String parameter3) {
        String token = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));

        AdjustEvent event = new AdjustEvent(token);
        event.addCallbackParameter(StringDecoder.decode(""), parameter1);
        event.addCallbackParameter(StringDecoder.decode(""), parameter2);
        event.addCallbackParameter(StringDecoder.decode(""), parameter3);
        Adjust.trackEvent(event);

        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), parameter1);
        bundle.putString(StringDecoder.decode(""), parameter2);
        bundle.putString(StringDecoder.decode(""), parameter3);

        if (firebase != null) {
            firebase.logEvent(StringDecoder.decode(""), bundle);
        }
    }

    /**
     * Sends the four role fields in signature order (roleId before level) to both backends.
     */
    public void trackRoleLevelUpEvent(String uid, String serverId, String roleId, String level) {
        String token = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));

        AdjustEvent event = new AdjustEvent(token);
        event.addCallbackParameter(StringDecoder.decode(""), uid);
        event.addCallbackParameter(StringDecoder.decode(""), serverId);
        event.addCallbackParameter(StringDecoder.decode(""), roleId);
        event.addCallbackParameter(StringDecoder.decode(""), level);
        Adjust.trackEvent(event);

        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), uid);
        bundle.putString(StringDecoder.decode(""), serverId);
        bundle.putString(StringDecoder.decode(""), roleId);
        bundle.putString(StringDecoder.decode(""), level);

        if (firebase != null) {
            firebase.logEvent(StringDecoder.decode(""), bundle);
        }
    }

    /**
     * Adds changeNum and actionType to the four role fields. All six are strings, so the caller
     * must format any numeric change before passing it.
     */
    public void trackAssetChangeEvent(String uid, String serverId, String roleId, String level, String changeNum, String actionType) {

        String token = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));

        AdjustEvent event = new AdjustEvent(token);
        event.addCallbackParameter(StringDecoder.decode(""), uid);
        event.addCallbackParameter(StringDecoder.decode(""), serverId);
        event.addCallbackParameter(StringDecoder.decode(""), level);
        event.addCallbackParameter(StringDecoder.decode(""), roleId);
        // changeNum and actionType follow the role fields in both the Adjust event and the bundle.
        event.addCallbackParameter(StringDecoder.decode(""), changeNum);
        event.addCallbackParameter(StringDecoder.decode(""), actionType);
        Adjust.trackEvent(event);

        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), uid);
        bundle.putString(StringDecoder.decode(""), serverId);
        bundle.putString(StringDecoder.decode(""), level);
        bundle.putString(StringDecoder.decode(""), roleId);
        bundle.putString(StringDecoder.decode(""), changeNum);
        bundle.putString(StringDecoder.decode(""), actionType);

        if (firebase != null) {
            firebase.logEvent(StringDecoder.decode(""), bundle);
        }
    }

  // Chooses the Adjust token and Firebase event by the level; no match sends an empty token.
  public void trackLevelFirstEvent(String uid, String serverId, String level, String roleId) {
      // All fifteen tokens are resolved before any comparison. Every call therefore makes fifteen
      // CommonUtils.resolveToken lookups even though at most one token is used.
      String firstToken = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));
      String secondToken = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));
      String thirdToken = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));
      String fourthToken = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));
      String fifthToken = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));
      String sixthToken = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));
      String seventhToken = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));
      String eighthToken = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));
      String ninthToken = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));
      String tenthToken = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));
      String eleventhToken = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));
      String twelfthToken = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));
      String thirteenthToken = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));
      String fourteenthToken = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));
      String fifteenthToken = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));

      // The level itself is not put in the bundle or the Adjust parameters. Only the chosen token
      // and event name tell levels apart.
      Bundle bundle = new Bundle();
      bundle.putString(StringDecoder.decode(""), uid);
      bundle.putString(StringDecoder.decode(""), serverId);
      bundle.putString(StringDecoder.decode(""), roleId);

      // The selector is a decoded prefix joined to the level, and the branches below compare it as
      // a whole string. Under Java concatenation a null level becomes the text "null" rather than
      // throwing.
      String selector = StringDecoder.decode("") + level;

      // Kept as the initial value when no branch matches. Firebase is skipped in that case too,
      // because each Firebase log sits inside a branch.
      String token = "";

      // Branches are tried in order and the first equal constant wins. For example, if the
      // selector equals the third constant, token becomes thirdToken, the third Firebase event
      // name is logged, and the later branches are never checked.
      if (selector.equals(StringDecoder.decode(""))) {
          token = firstToken;
          if (firebase != null) {
              firebase.logEvent(StringDecoder.decode(""), bundle);
          }
      } else if (selector.equals(StringDecoder.decode(""))) {
          token = secondToken;
          if (firebase != null) {
              firebase.logEvent(StringDecoder.decode(""), bundle);
          }
      } else if (selector.equals(StringDecoder.decode(""))) {
          token = thirdToken;
          if (firebase != null) {
              firebase.logEvent(StringDecoder.decode(""), bundle);
          }
      } else if (selector.equals(StringDecoder.decode(""))) {
          token = fourthToken;
          if (firebase != null) {
              firebase.logEvent(StringDecoder.decode(""), bundle);
          }
      } else if (selector.equals(StringDecoder.decode(""))) {
          token = fifthToken;
          if (firebase != null) {
              firebase.logEvent(StringDecoder.decode(""), bundle);
          }
      } else if (selector.equals(StringDecoder.decode(""))) {
          token = sixthToken;
          if (firebase != null) {
              firebase.logEvent(StringDecoder.decode(""), bundle);
          }
      } else if (selector.equals(StringDecoder.decode(""))) {
          token = seventhToken;
          if (firebase != null) {
              firebase.logEvent(StringDecoder.decode(""), bundle);
          }
      } else if (selector.equals(StringDecoder.decode(""))) {
          token = eighthToken;
          if (firebase != null) {
              firebase.logEvent(StringDecoder.decode(""), bundle);
          }
      } else if (selector.equals(StringDecoder.decode(""))) {
          token = ninthToken;
          if (firebase != null) {
              firebase.logEvent(StringDecoder.decode(""), bundle);
          }
      } else if (selector.equals(StringDecoder.decode(""))) {
          token = tenthToken;
          if (firebase != null) {
              firebase.logEvent(StringDecoder.decode(""), bundle);
          }
      } else if (selector.equals(StringDecoder.decode(""))) {
          token = eleventhToken;
          if (firebase != null) {
              firebase.logEvent(StringDecoder.decode(""), bundle);
          }
      } else if (selector.equals(StringDecoder.decode(""))) {
          token = twelfthToken;
          if (firebase != null) {
              firebase.logEvent(StringDecoder.decode(""), bundle);
          }
      } else if (selector.equals(StringDecoder.decode(""))) {
          token = thirteenthToken;
          if (firebase != null) {
              firebase.logEvent(StringDecoder.decode(""), bundle);
          }
      } else if (selector.equals(StringDecoder.decode(""))) {
          token = fourteenthToken;
          if (firebase != null) {
              firebase.logEvent(StringDecoder.decode(""), bundle);
          }
      } else if (selector.equals(StringDecoder.decode(""))) {
          token = fifteenthToken;
          if (firebase != null) {
              firebase.logEvent(StringDecoder.decode(""), bundle);
          }
      }

      // Runs after the branch chain in every case, so an Adjust event is always sent. It carries
      // the same three fields as the bundle.
      AdjustEvent event = new AdjustEvent(token);
      event.addCallbackParameter(StringDecoder.decode(""), uid);
      event.addCallbackParameter(StringDecoder.decode(""), serverId);
      event.addCallbackParameter(StringDecoder.decode(""), roleId);
      Adjust.trackEvent(event);
  }


    /**
     * Four role fields go to both backends in signature order, with roleId before level.
     */
    public void trackVip5Event(String uid, String serverId, String roleId, String level) {
        String token = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));

        AdjustEvent event = new AdjustEvent(token);
        event.addCallbackParameter(StringDecoder.decode(""), uid);
        event.addCallbackParameter(StringDecoder.decode(""), serverId);
        event.addCallbackParameter(StringDecoder.decode(""), roleId);
        event.addCallbackParameter(StringDecoder.decode(""), level);
        Adjust.trackEvent(event);

        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), uid);
        bundle.putString(StringDecoder.decode(""), serverId);
        bundle.putString(StringDecoder.decode(""), roleId);
        bundle.putString(StringDecoder.decode(""), level);

        if (firebase != null) {
            firebase.logEvent(StringDecoder.decode(""), bundle);
        }
    }

    /**
     * Adds level before roleId, like trackEnterGameEvent, under this method's own decoded token
     * and event name.
     */
    public void trackAchieveSREvent(String uid, String serverId, String roleId, String level) {
        String token = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));

        AdjustEvent event = new AdjustEvent(token);
        event.addCallbackParameter(StringDecoder.decode(""), uid);
        event.addCallbackParameter(StringDecoder.decode(""), serverId);
        event.addCallbackParameter(StringDecoder.decode(""), level);
        event.addCallbackParameter(StringDecoder.decode(""), roleId);
        Adjust.trackEvent(event);

        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), uid);
        bundle.putString(StringDecoder.decode(""), serverId);
        bundle.putString(StringDecoder.decode(""), level);
        bundle.putString(StringDecoder.decode(""), roleId);

        if (firebase != null) {
            firebase.logEvent(StringDecoder.decode(""), bundle);
        }
    }

    /**
     * Same structure as trackAchieveSREvent. It differs only in the decoded token key and Firebase
     * event name.
     */
    public void trackAchieveMREvent(String uid, String serverId, String roleId, String level) {
        String token = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));

        AdjustEvent event = new AdjustEvent(token);
        event.addCallbackParameter(StringDecoder.decode(""), uid);
        event.addCallbackParameter(StringDecoder.decode(""), serverId);
        event.addCallbackParameter(StringDecoder.decode(""), level);
        event.addCallbackParameter(StringDecoder.decode(""), roleId);
        Adjust.trackEvent(event);

        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), uid);
        bundle.putString(StringDecoder.decode(""), serverId);
        bundle.putString(StringDecoder.decode(""), level);
        bundle.putString(StringDecoder.decode(""), roleId);

        if (firebase != null) {
            firebase.logEvent(StringDecoder.decode(""), bundle);
        }
    }

    /**
     * Third of the matching achievement trackers. It sends the same four fields under its own
     * decoded names.
     */
    public void trackAchieveLREvent(String uid, String serverId, String roleId, String level) {
        String token = CommonUtils.resolveToken(this.context, StringDecoder.decode(""));

        AdjustEvent event = new AdjustEvent(token);
        event.addCallbackParameter(StringDecoder.decode(""), uid);
        event.addCallbackParameter(StringDecoder.decode(""), serverId);
        event.addCallbackParameter(StringDecoder.decode(""), level);
        event.addCallbackParameter(StringDecoder.decode(""), roleId);
        Adjust.trackEvent(event);

        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), uid);
        bundle.putString(StringDecoder.decode(""), serverId);
        bundle.putString(StringDecoder.decode(""), level);
        bundle.putString(StringDecoder.decode(""), roleId);

        if (firebase != null) {
            firebase.logEvent(StringDecoder.decode(""), bundle);
        }
    }

    /**
     * Forwards the host's resume to Adjust. Pair it with pauseTracking so that Adjust sees each
     * interval in which the app is in the foreground.
     */
    public void resumeTracking() {
        Adjust.onResume();
    }

    /**
     * Forwards the host's pause to Adjust, closing the interval that resumeTracking opened.
     */
    public void pauseTracking() {
        Adjust.onPause();
    }
}
