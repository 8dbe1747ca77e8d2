package g;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Adapter for the shrunk name the code calls: an OkHttp ResponseBody, with the Retrofit converter
 * that hands one out for {@code Call<Q>}.
 */
public class Q extends ResponseBody {

    private final ResponseBody body;

    public Q(ResponseBody body) {
        this.body = body;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        return body.source();
    }

    public static final class ConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type != Q.class) {
                return null;
            }
            return new Converter<ResponseBody, Q>() {
                @Override
                public Q convert(ResponseBody value) {
                    return new Q(value);
                }
            };
        }
    }
}
