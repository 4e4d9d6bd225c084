package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 配置解析器接口。
 */
public interface ConfigResolver {

    /**
     * 解析配置。
     *
     * @param options 输入参数
     * @return 解析结果，可能为 null
     */
    @Nullable
    AdResult resolve(@NotNull AdLoader4 options);
}
