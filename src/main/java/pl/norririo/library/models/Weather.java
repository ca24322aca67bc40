package pl.norririo.library.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One weather reading of ForecastWeather; no field of it is read yet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Weather {
}
