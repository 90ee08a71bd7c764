/*
 * Gson model pairing a provider id with its machine-readable abbreviation.
 */
package app.backup.model

import com.google.gson.annotations.SerializedName

class ProviderEntry {
  @SerializedName("machineReadableAbbreviation")
  var abbreviation: String? = null
  @SerializedName("providerId")
  var providerId: String? = null
}
