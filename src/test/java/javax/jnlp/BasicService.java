package javax.jnlp;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Web Start's BasicService for tests: showDocument notes the URL (there is no browser under Xvfb). */
public class BasicService {
    public static final List<String> OPENED = new ArrayList<String>();

    public boolean showDocument(URL url) {
        OPENED.add(url.toString());
        return true;
    }
}
