package app.di

class DataSourceFactory : Function2<ee.a_2, be.a_2, Any> {
    fun create(scope: ee.a_2, params: be.a_2): Any {
        val scp = scope.b<v9.o0_2>(v9.o0_2::class, null, null)
        val multipartUploader = scope.b<MultipartUploader>(MultipartUploader::class, null, null)
        // Both dependencies are fetched before construction and passed in positional order.
        return PayloadSender(
            scp,
            multipartUploader
        )
    }
    override operator fun invoke(first: ee.a_2, second: be.a_2): Any {
        return create(first, second)
    }
}
