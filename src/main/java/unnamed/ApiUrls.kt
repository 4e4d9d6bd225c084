package unnamed

/**
 *     description : 定义API地址的常量对象
 *     <p>
 *     将不同环境的API地址作为常量集中管理
 */
object ApiUrls {
    // 生产环境URL
    const val PROD_URL: String = "https://www.host.example"

    // 测试环境URL
    const val TEST_URL: String = "https://test-api.host.example"

    const val API_URL: String = "https://api.host.example"
}
