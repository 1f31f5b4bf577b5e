package listener;

/**
 * Receives the text decoded from a scanned code.
 */
public interface ScanListener {
    void onScanResult(String scanResult);
}
