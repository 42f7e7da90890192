/*
 * Lets the user pick a trimester from a locally stored list and, on a button press, downloads that
 * trimester's day-attendance records from the server and merges them into the local database.
 * onCreate fills the spinner and then calls procesar to wire the button. The click maps the
 * selected label to a numeric code and calls recAsistencia, which reads the stored password,
 * builds signed POST parameters and queues a Volley request. On an "OK" reply, the "info" payload
 * goes to llenarAsistenciaDias, which inserts new rows or updates existing ones with status "3".
 * The progress dialog kept in a field is shown before the request and dismissed in each listener
 * path.
 */
package com.jalrovia.notesapp.proceso

import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.jalrovia.notesapp.GlobalVariable
import com.jalrovia.notesapp.NotesDBOpenHelper
import com.jalrovia.notesapp.R
import com.jalrovia.notesapp.asist.hora.RegAsistencia
import com.jalrovia.notesapp.clases.cargar.ArregloAtrasoFaltaH
import com.jalrovia.notesapp.datos.usuario.AtrasoFaltaKot

import java.math.BigInteger
import java.security.MessageDigest

import org.json.JSONObject

@Suppress("NAME_SHADOWING")
class SincronizarAsistenciaDias : AppCompatActivity() {
    /**
     * Created on the first sync and reused on later presses, so repeated syncs share one queue.
     */
    var volleyRequestQueue: RequestQueue? = null
    var dialog: ProgressDialog? = null
    val serverAPIURL = GlobalVariable.urlServidor + "sincronizar_asiste_dias.php"
    val TAG = "Datos Recuperados"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sincronizar_asistencia_dias)

        val spinPar:Spinner = findViewById(R.id.spinQuimParciales)
        // The spinner items come from the database helper's combo query, and the selected item's
        // text is matched later against the trimester labels in procesar.
        NotesDBOpenHelper(this,null).combo("TRIMESTRE", "quimestre", "nombre", "").let {
            ArrayAdapter(
                this,
                android.R.layout.simple_spinner_item,
                it
            ).also { adapter ->
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                spinPar.adapter = adapter
            }
        }

        // Runs after the spinner has its adapter, so the click handler can read a selection.
        procesar()
    }

    fun procesar(){
        val btn: Button = findViewById(R.id.btnSincroParciales)
        btn.setOnClickListener {

            val spinQuimeste:Spinner = findViewById(R.id.spinQuimParciales)
            // The selection is read at click time, so the request uses whatever is selected when
            // the button is pressed.
            val quimestre: String = spinQuimeste.selectedItem.toString()
            // Only the first partial is synchronized from this screen
            val parcial = "PRIMER PARCIAL"
            if(parcial == "SELECCIONE PARCIAL"){
                Toast.makeText(applicationContext, "Debe seleccionar un Parcial", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Any label other than the three trimester names maps to "0"; for example, "TERCER
            // TRIMESTRE" becomes "3".
            val codQuimestre = when (quimestre) {
                "PRIMER TRIMESTRE" -> "1"
                "SEGUNDO TRIMESTRE" -> "2"
                "TERCER TRIMESTRE" -> "3"
                else -> "0"
            }
            val codParcial = if (parcial == "PRIMER PARCIAL") "1" else "0"
            recAsistencia(codQuimestre,codParcial)
        }
    }
    /**
     * Returns 32 lowercase hex characters. Signum 1 makes BigInteger treat the digest as positive,
     * and %032x left-pads with zeros, so a digest whose first byte is 0x0a still yields 32
     * characters.
     */
    fun md5Hash(str: String): String {
        val md: MessageDigest = MessageDigest.getInstance("MD5")
        val digest = md.digest(str.toByteArray())
        val bigInt = BigInteger(1, digest)
        return String.format("%032x", bigInt)
    }
    fun recAsistencia(quimestre:String,parcial:String){
        // initializing the requestQueue
        this.volleyRequestQueue = this.volleyRequestQueue ?: Volley.newRequestQueue(this)
        // Indeterminate and held in the field so that both the success and the error listeners can
        // dismiss it.
        this.dialog = ProgressDialog.show(this, "NOTES-APP",
            "Por Favor Espere...", true)
        val params = HashMap<String, String>()
        val db = NotesDBOpenHelper(this, null)
        db.writableDatabase
        val codifNotes = GlobalVariable.codNotes
        val cursor = db.buscarUsuarioCod(codifNotes)
        cursor.moveToFirst()
        // The first column of the first row returned for the current user code is taken as the
        // password. It is sent as "clave" and is also folded into the signature below.
        val clave = cursor.getString(0)
        cursor.close()
        params["usuario"] = GlobalVariable.codNotes
        params["clave"] = clave
        params["tipo"] = "INSPECCION"
        params["quimestre"] = quimestre
        params["parcial"] = parcial
        // Joins the user code and the password between fixed markers. Any change to the markers or
        // their order changes the hash that is sent as "pass".
        val cadena = "#NOTES@"+GlobalVariable.codNotes+"--"+clave+"&NOTES$"
        val digest = md5Hash(cadena)
        params["pass"] = digest
        params["detalle"] = "deta..e"
        val stringRequest: StringRequest =
            object : StringRequest(Request.Method.POST, serverAPIURL, Response.Listener { response ->
                Log.e(TAG, "response: $response")

                try {
                    // The reply must be a JSON object with string fields "estado" and "info". A
                    // missing field or malformed JSON throws, and the catch below then shows the
                    // connection-failure message.
                    val obj = JSONObject(response)
                    val datos = obj.getString("info")
                    val estado = obj.getString("estado")
                    // When estado is not "OK", "info" carries the text that is shown to the user
                    // instead of data.
                    if(estado=="OK") {
                        llenarAsistenciaDias(datos)
                        Toast.makeText(this, "REGISTROS COPIADOS CORRECTAMENTE", Toast.LENGTH_LONG).show()
                    }else{
                        Toast.makeText(this, datos, Toast.LENGTH_LONG).show()
                    }
                    if (this.dialog != null) {
                        this.dialog?.dismiss()
                    }

                } catch (e: Exception) {
                    if (this.dialog != null) {
                        this.dialog?.dismiss()
                    }
                    Log.e(TAG, "problem occurred" + e.message)
                    e.printStackTrace()
                    Toast.makeText(this, "NO SE PUDO CONECTAR CON EL SERVIDOR"+e.message, Toast.LENGTH_LONG).show()
                }
            }, Response.ErrorListener { error ->
                this.dialog?.dismiss()
                Log.e(TAG, "problem occurred, volley error: " + error.message)
                Toast.makeText(this, "NO SE PUDO CONECTAR CON EL SERVIDOR", Toast.LENGTH_LONG).show() }) {
                // Volley calls this to build the form-encoded POST body, so every entry put into
                // params above is sent.
                override fun getParams(): MutableMap<String, String> {
                    return params
                }

                @Throws(AuthFailureError::class)
                override fun getHeaders(): MutableMap<String, String> {
                    return HashMap()
                }
            }

        // The request runs asynchronously, and Volley delivers the listener callbacks on the main
        // thread, where the toasts and the dialog dismissal happen.
        this.volleyRequestQueue?.add(stringRequest)
    }

    /**
     * Parses the same payload shape, resolves each student with buscarAlumno and upserts into the
     * hourly attendance store. A codigo of "0" from buscarAsistenciaHora means there is no
     * existing row, so the record is added; otherwise its state is updated to "3".
     */
    private fun llenarTablas(datos:String){
        var gson = Gson()
        val jsonString =datos
        val jsonObj = JSONObject(jsonString)
        var listAtrasoFaltaH = ArregloAtrasoFaltaH()
        listAtrasoFaltaH =gson.fromJson(jsonString, ArregloAtrasoFaltaH::class.java)
        val tamanio = listAtrasoFaltaH.datos?.size
        var objLstAsistenciaHora = RegAsistencia("", "", "", "", "", "", "",
            "","","3")
        val db = NotesDBOpenHelper(this, null)
        for (c in 0..tamanio?.minus(1)!!) {
            val codig = listAtrasoFaltaH.datos?.get(c)?.codigo.toString()
            val alumno = listAtrasoFaltaH.datos?.get(c)?.alumno.toString()
            val hora = listAtrasoFaltaH.datos?.get(c)?.hora.toString()
            val tipo = listAtrasoFaltaH.datos?.get(c)?.tipo.toString()
            val curso = listAtrasoFaltaH.datos?.get(c)?.curso.toString()
            val quimes = listAtrasoFaltaH.datos?.get(c)?.quimestre.toString()
            val parcial = listAtrasoFaltaH.datos?.get(c)?.parcial.toString()
            val fechaSolicitud = listAtrasoFaltaH.datos?.get(c)?.fechaAsist.toString()
            val fInicio= listAtrasoFaltaH.datos?.get(c)?.fechaAsist.toString()

            val idalu = db.buscarAlumno(alumno,curso)

            val items = RegAsistencia(codig,idalu,hora,tipo,curso,fechaSolicitud,fInicio,quimes, parcial, "3")
            val registro = db.buscarAsistenciaHora(items)

            if(registro.codigo == "0"){
                db.addHoraAsist(items)
            }else{
                db.actEstadoAtrasoFaltaHora(registro.codigo, tipo,"3")
            }
        }
    }
    /**
     * Gson maps the payload onto ArregloAtrasoFaltaH, and each entry of its datos list becomes one
     * local record.
     */
    private fun llenarAsistenciaDias(datos:String){

        var gson = Gson()
        val jsonString =datos
        val jsonObj = JSONObject(jsonString)
        var listAtrasoFaltaH = ArregloAtrasoFaltaH()
        listAtrasoFaltaH =gson.fromJson(jsonString, ArregloAtrasoFaltaH::class.java)
        val tamanio = listAtrasoFaltaH.datos?.size
        var objLstAsistenciaHora = RegAsistencia("", "", "", "", "", "", "",
            "","","3")
        val db = NotesDBOpenHelper(this, null)
        // With size n the range is 0..n-1; for zero entries it is 0..-1, which is empty, so
        // nothing is written. If datos is null, the !! throws and the exception reaches the
        // listener's catch.
        for (c in 0..tamanio?.minus(1)!!) {

            val codig = listAtrasoFaltaH.datos?.get(c)?.codigo.toString()
            val alumno = listAtrasoFaltaH.datos?.get(c)?.alumno.toString()
            val hora = listAtrasoFaltaH.datos?.get(c)?.hora.toString()
            val tipo = listAtrasoFaltaH.datos?.get(c)?.tipo.toString()
            val curso = listAtrasoFaltaH.datos?.get(c)?.curso.toString()
            val quimes = listAtrasoFaltaH.datos?.get(c)?.quimestre.toString()
            val parcial = listAtrasoFaltaH.datos?.get(c)?.parcial.toString()
            val fechaSolicitud = listAtrasoFaltaH.datos?.get(c)?.fechaAsist.toString()
            val fInicio= listAtrasoFaltaH.datos?.get(c)?.fechaAsist.toString()
            // The student's local id is looked up from the name and the course sent by the server.
            val idalu = db.idAlumno(alumno,curso)

            // The numeric fields are parsed with toInt, so a non-numeric value throws
            // NumberFormatException. The record gets id 0, the current user code and status "3",
            // and fechaAsist fills both date fields.
            var objLstatrasofaltah = AtrasoFaltaKot(0,quimes.toInt(),parcial.toInt(),curso.toInt(),idalu.toInt(),GlobalVariable.codNotes.toInt(),fInicio,tipo.toInt(),fechaSolicitud,"3")
            val registro = db.buscarAtrasoFalta(objLstatrasofaltah)
            // A "0" result means there is no matching row, so a new one is added. Any other value
            // is used as the key of the existing row, whose type and status are updated so that no
            // duplicate is created.
            if(registro == "0"){

                db.addAtrasoFalta(objLstatrasofaltah)
            }else{
                db.actEstadoAtrasoFalta(registro, tipo,"3")
            }
        }
    }
}
