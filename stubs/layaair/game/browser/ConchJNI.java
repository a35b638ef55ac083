// Stand-in for the LayaAir engine's JS bridge: keeps the scripts it is given so a run or test can read them.
package layaair.game.browser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConchJNI {

    public static final List<String> scripts = Collections.synchronizedList(new ArrayList<String>());

    public static void RunJS(String js) {
        scripts.add(js);
    }
}
