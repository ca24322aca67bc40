/*
 * Serializable wrapper around a list of UpdateService.UpdateWith entries.
 */
package pl.norririo.library.utils;

import java.io.Serializable;
import java.util.List;

import pl.norririo.library.service.UpdateService;

public class UpdateWithList implements Serializable {
  public List<UpdateService.UpdateWith> data;
}
