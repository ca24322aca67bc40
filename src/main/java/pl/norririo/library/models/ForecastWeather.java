/*
 * Holds a weather response read by Jackson: the JSON keys current and forecast fill the private
 * fields, which are exposed through read-only getters.
 */
package pl.norririo.library.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ForecastWeather {

    @JsonProperty("current")
    private Weather currentWeather;

    @JsonProperty("forecast")
    private List<Weather> forecastWeatherList;

    public Weather getCurrentWeather() {
        return currentWeather;
    }

    public List<Weather> getForecastWeatherList() {
        return forecastWeatherList;
    }
}
