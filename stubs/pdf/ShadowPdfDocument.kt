// Stand-in for the framework's native PDF writer (android.graphics.pdf.PdfDocument), which does not
// run on this JVM: a Robolectric shadow, switched on for every run in robolectric.properties. Each
// page draws on a bitmap canvas, and writeTo writes a minimal PDF naming the page count.
package pdf

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import java.io.OutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private var pages = 0

    @Implementation protected fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        pages++
        val canvas = Canvas(Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888))
        return PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
            .apply { isAccessible = true }.newInstance(canvas, info)
    }

    @Implementation protected fun finishPage(page: PdfDocument.Page) {}

    @Implementation protected fun writeTo(out: OutputStream) = out.write("%PDF-1.4\n% pages: $pages\n%%EOF\n".toByteArray())

    @Implementation protected fun close() {}
}
