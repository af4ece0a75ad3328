package ro.ixvoza.romaniidanseaza.services.network;

import android.app.Application;

import com.octo.android.robospice.SpringAndroidSpiceService;
import com.octo.android.robospice.persistence.CacheManager;

import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Runs the app's requests. Replies are read with Jackson, forms and plain text are written and
 * read as they are.
 */
public class BaseSpiceService extends SpringAndroidSpiceService {

    @Override
    public CacheManager createCacheManager(Application application) {
        // The requests are sent without cache keys, so nothing is persisted.
        return new CacheManager();
    }

    @Override
    public RestTemplate createRestTemplate() {
        RestTemplate restTemplate = new RestTemplate();
        // Jackson would write any object, so the form and text converters come first.
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        restTemplate.getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        return restTemplate;
    }

    /** Whether the template holds a Jackson converter already; the requests add theirs only once. */
    public static boolean hasJacksonConverter(RestTemplate restTemplate) {
        for (HttpMessageConverter<?> converter : restTemplate.getMessageConverters()) {
            if (converter instanceof MappingJacksonHttpMessageConverter) {
                return true;
            }
        }
        return false;
    }
}
