/*
 * Fetches the provider's trending list, then maps the machine-readable abbreviation of each entry
 * to a full law identifier through SelveRaService, keeping the server's order.
 */
package app.law.trending

import de.drasatia.lawdroid.core.api.ILawdroidApiService
import download.SelveRaService
import identifiers.LawIdentifierFull

/**
 * The laws most read lately, as the REST call trending/{providerId} names them, looked up in the
 * provider's law list.
 */
class TrendingLawsService(
    private val apiService: ILawdroidApiService,
    private val selveRaService: SelveRaService
) {

    /**
     * At most count laws of the provider; laws its downloaded list lacks are left out. Throws when
     * the call fails.
     */
    fun getTrendingLaws(providerId: String, count: Int): List<LawIdentifierFull> {
        val response = apiService.getTrendingLaws(providerId).execute()
        // An unsuccessful answer throws IllegalStateException with the status code; a null body
        // counts as an empty list.
        check(response.isSuccessful) { "Trending laws of provider $providerId could not be loaded (${response.code()})." }
        val provider = selveRaService.getSelveRa(providerId)
        val laws = ArrayList<LawIdentifierFull>()
        for (trendingLaw in response.body().orEmpty()) {
            // The limit is checked before adding, so count 0 yields an empty list. With count 3
            // and the second entry unknown, the result is entries one, three and four.
            if (laws.size >= count) break
            try {
                laws.add(provider.getLawByMachineReadableAbbreviation(trendingLaw.machineReadableAbbreviation))
            } catch (e: Exception) {
                // Not in the law list (yet): skipped.
            }
        }
        return laws
    }
}
