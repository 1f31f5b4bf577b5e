/*
 * Holds one nullable Provider in a singleton, replaceable through setProvider.
 */
package app.inspect2

object ProviderHolder{
    @JvmField
    var provider:Provider? = null
    fun setProvider(provider:Provider?){
        this.provider = provider
    }
    interface Provider{

    }
}
