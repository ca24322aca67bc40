/*
 * Jackson fills these public fields straight from the update JSON, with no setters; keys the class
 * doesn't know are skipped instead of failing the read.
 */
package pl.norririo.library.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * One table of the update JSON: its name, its column names and its rows, each row a list of
 * values in column order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Update {

    public String table;
    public List<String> structure;
    public List<List<String>> data;
}
