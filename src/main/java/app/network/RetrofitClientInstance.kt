package app.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** The backend's Retrofit clients, built on the base address setting. */
class RetrofitClientInstance {
    companion object {
        /** The backend's address: the system property salesforce.base_url, else the address the code names. */
        val baseUrl: String get() = System.getProperty("salesforce.base_url", "http://203.0.113.10:8787/")

        private var retrofit: Retrofit? = null

        val retrofitInstance: Retrofit
            get() {
                if (retrofit?.baseUrl()?.toString() != baseUrl) {
                    retrofit = Retrofit.Builder().baseUrl(baseUrl).client(OkHttpClient())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build()
                }
                return retrofit!!
            }

        /** GetDept's client: the same server. */
        val secondaryRetrofitInstance: Retrofit get() = retrofitInstance
    }
}
