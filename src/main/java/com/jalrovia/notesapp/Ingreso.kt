package com.jalrovia.notesapp

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson

/**
 * The app's start: signs the teacher in and opens MenuPrincipal. A teacher stored on this device
 * is checked against the usuario table; one not stored yet is checked by the school's server and
 * then stored.
 */
class Ingreso : AppCompatActivity() {
    val serverAPIURL = GlobalVariable.urlServidor + "validarUsuario.php"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ingreso)
        recordarUsuario()
        findViewById<Button>(R.id.btnIngresar).setOnClickListener { ingresar() }
    }

    // Fills the fields with the user who asked to be remembered
    fun recordarUsuario() {
        val cursor = NotesDBOpenHelper(this, null).recRecordarUsuario()
        if (cursor.moveToFirst()) {
            findViewById<EditText>(R.id.etUsuario).setText(cursor.getString(2))
            findViewById<EditText>(R.id.etClave).setText(cursor.getString(3))
            findViewById<CheckBox>(R.id.cbRecordar).isChecked = true
        }
        cursor.close()
    }

    fun ingresar() {
        val usuario = findViewById<EditText>(R.id.etUsuario).text.toString()
        val clave = findViewById<EditText>(R.id.etClave).text.toString()
        if (usuario.isEmpty() || clave.isEmpty()) {
            Utilitario().messagebox(this, "ERROR", "Debe ingresar USUARIO y CLAVE")
            return
        }
        if (abrirMenu(usuario, clave)) {
            return
        }
        val cursor = NotesDBOpenHelper(this, null).buscarUsuario(usuario)
        val guardado = cursor.count > 0
        cursor.close()
        if (guardado) {
            Utilitario().messagebox(this, "ERROR", "CLAVE INCORRECTA")
        } else {
            validarServidor(usuario, clave)
        }
    }

    /**
     * Signs in a stored user and opens the menu; false when no stored user has that usuario and
     * clave.
     */
    fun abrirMenu(usuario: String, clave: String): Boolean {
        val db = NotesDBOpenHelper(this, null)
        val cursor = db.validarUsuario(usuario, clave)
        if (!cursor.moveToFirst()) {
            cursor.close()
            return false
        }
        GlobalVariable.usuarioLog = cursor.getString(0)
        GlobalVariable.codNotes = cursor.getString(1)
        cursor.close()
        db.actualizarEstado(findViewById<CheckBox>(R.id.cbRecordar).isChecked, usuario)
        startActivity(Intent(applicationContext, MenuPrincipal::class.java))
        return true
    }

    // The server answers a Respuesta; on TRUE its usuario is the teacher's code
    fun validarServidor(usuario: String, clave: String) {
        val stringRequest = object : StringRequest(Request.Method.POST, serverAPIURL,
            Response.Listener { response ->
                val respuesta = Gson().fromJson(response, Respuesta::class.java)
                if (respuesta.estado == "TRUE") {
                    NotesDBOpenHelper(this, null).addUsuario(Usuario(usuario, clave, respuesta.usuario, 0))
                    abrirMenu(usuario, clave)
                } else {
                    Utilitario().messagebox(this, "ERROR", respuesta.info)
                }
            },
            Response.ErrorListener {
                Utilitario().messagebox(this, "ERROR", "NO SE PUDO CONECTAR CON EL SERVIDOR")
            }) {
            override fun getParams(): MutableMap<String, String> {
                return hashMapOf("usuario" to usuario, "clave" to clave)
            }
        }
        Volley.newRequestQueue(this).add(stringRequest)
    }
}
