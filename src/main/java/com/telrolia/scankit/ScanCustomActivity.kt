/*
 * Hosts a camera scan screen that asks for the camera permission first. Only after the permission
 * is granted does it add a ScanFragment into R.id.container, passing through the caller's
 * showAlbum and scanColor extras. The fragment reports back through onScanResult, which returns
 * the scanned text to the caller and closes. A denied permission shows a toast and closes without
 * a result.
 */
package com.telrolia.scankit

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import app.river.callback.SelectionListener
import permission.PermissionHelper
import scan.ScanFragment
import listener.ScanListener
import util.ScreenUtil

/**
 * description ： 自定义样式扫码
 */

class ScanCustomActivity :
    AppCompatActivity(), ScanListener {


    private fun initData() {

    }

    /**
     * Resources come from the application context rather than from the activity's own context.
     */
    override fun getResources(): Resources {
        return applicationContext.resources
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenUtil.setLightStatusBar(this, false)
        ScreenUtil.setTransparentStatusBar(this)
        setContentView(R.layout.activity_scan_custom)
        initData()
        requestCameraPermission()
    }

    fun requestCameraPermission() {
        val permissions = mutableListOf<String>()
        permissions.add(Manifest.permission.CAMERA)
        PermissionHelper.requestPermissions(this, permissions, object : SelectionListener {
            override fun onGranted(grantedPermissions: List<String>) {
            val scanFragment = ScanFragment()
            val bundle = Bundle()
            // Defaults when the caller sets no extras: album button shown, scan colour taken from
            // R.color.scanColor.
            bundle.putBoolean("showAlbum", intent.getBooleanExtra("showAlbum", true))
            bundle.putInt(
                "scanColor",
                intent.getIntExtra("scanColor", ContextCompat.getColor(baseContext, R.color.scanColor))
            )
            scanFragment.arguments = bundle
            // Registers this activity as the ScanListener so the fragment's result reaches
            // onScanResult.
            scanFragment.setCallbackActivity(this@ScanCustomActivity)
            supportFragmentManager.beginTransaction()
                .add(R.id.container, scanFragment, null)
                .commit()
            }

            override fun onDenied(deniedPermissions: List<String>) {
            //用户拒绝申请权限时需要处理逻辑
            Toast.makeText(this@ScanCustomActivity, "申请的权限未允许！", Toast.LENGTH_SHORT).show()
            finish()
            }
        })

    }

    /**
     * The caller reads the text under code_content when resultCode is RESULT_OK.
     */
    override fun onScanResult(result: String) {
        val intent = Intent().apply {
            putExtra("code_content", result)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

}
