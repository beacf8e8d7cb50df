// Stand-in for RxHttp (rxhttp.wrapper), which Maven Central does not serve: only what this app calls.
// A GET request.
package rxhttp.wrapper.param;

public final class RxHttpNoBodyParam extends RxHttp {
    RxHttpNoBodyParam(String url) {
        super(url);
    }

    @Override
    byte[] body() {
        return null;
    }
}
