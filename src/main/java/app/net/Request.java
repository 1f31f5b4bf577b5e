/*
 * Describes a request as an immutable method, body and set of integer flags. It is built directly
 * or through Builder, which can also copy an existing Request so that a few fields can be changed.
 */
package app.net;

public final class Request {
    public final HttpMethod method;
    public final RequestBody body;
    public final int flags;

    public static final class Builder {

        /**
         * New builders start with HttpMethod.DEFAULT, no body and flags set to 0.
         */
        public HttpMethod method = HttpMethod.DEFAULT;

        public RequestBody body = null;

        public int flags = 0;

        public Builder() {
        }

        public Builder(Request request) {
            this.method = request.getMethod();
            this.body = request.getBody();
            request.getTag();
            this.flags = request.getFlags();
        }

        public static Builder from(Request request) {
            return new Builder(request);
        }

        public Request build() {
            // The built request always receives a null tag.
            return new Request(this.method, this.body, null, this.flags);
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setMethod(HttpMethod method) {
            this.method = method;
            return this;
        }

        public Builder setBody(RequestBody body) {
            this.body = body;
            return this;
        }
    }

    public int getFlags() {
        return this.flags;
    }

    public HttpMethod getMethod() {
        return this.method;
    }

    // The tag passed to the constructor is not kept.
    public RequestTag getTag() {
        return null;
    }

    public RequestBody getBody() {
        return this.body;
    }

    public Request(HttpMethod method, RequestBody body, RequestTag tag, int flags) {
        this.method = method;
        this.body = body;
        this.flags = flags;
    }
}
