package com.cybetra.defter.data

import kotlinx.coroutines.CoroutineScope
import java.io.OutputStream

/** Write the Excel template, using the personal variant for personal businesses. */
suspend fun writeTemplateExcel(
    scope: CoroutineScope,
    stream: OutputStream,
    repo: Repo
) =
        Xlsx.write(
            stream,
            DefterExcel.template(repo.session.state.value?.business?.personal == true)
        )
