// Stand-in for MotionToast's styles (the library is not served).
package www.sanju.motiontoast

enum class MotionToastStyle(val colour: Int) {
    SUCCESS(0xFF2E7D32.toInt()), ERROR(0xFFD32F2F.toInt()), WARNING(0xFFF57C00.toInt()), INFO(0xFF1976D2.toInt())
}
