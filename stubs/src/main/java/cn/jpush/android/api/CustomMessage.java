// Stand-in for the JPush Android client's CustomMessage: a custom (pass-through) message as it
// arrives in the app's receiver.
package cn.jpush.android.api;

public class CustomMessage {
    public String msgId;
    public String title;
    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{msgId='" + msgId + "', title='" + title + "', message='" + message
                + "', extra='" + extra + "'}";
    }
}
