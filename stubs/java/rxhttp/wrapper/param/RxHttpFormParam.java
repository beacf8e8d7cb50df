// Stand-in for RxHttp (rxhttp.wrapper), which Maven Central does not serve: only what this app calls.
// A POST request with a url-encoded form.
package rxhttp.wrapper.param;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class RxHttpFormParam extends RxHttp {
    private final StringBuilder form = new StringBuilder();

    RxHttpFormParam(String url) {
        super(url);
    }

    public RxHttpFormParam add(String key, Object value) {
        try {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    @Override
    byte[] body() {
        return form.toString().getBytes(StandardCharsets.UTF_8);
    }
}
