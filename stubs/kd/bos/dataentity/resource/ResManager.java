// Stand-in for the bank gateway platform: its resource manager. There are no resource files here,
// so every string is the text given.
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String resId, String project, Object... args) {
        return text;
    }
}
