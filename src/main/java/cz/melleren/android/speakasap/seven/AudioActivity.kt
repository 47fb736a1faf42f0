package cz.melleren.android.speakasap.seven

/**
 * Hosts the audio section's AudioFragment, whose track list is this screen's adapter.
 */
class AudioActivity : MainActivity() {

    fun getAdapter() = menuAdapter

    override fun getLayout() = R.layout.screen
}
