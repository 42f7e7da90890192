/*
 * Lets the user push hour-based attendance records from the local database to the server and pull
 * reference data back into that database. Each of two buttons starts one of these flows. On
 * upload, `datos` reads the pending records and turns them into JSON. `enviarRegistros` posts that
 * JSON with the user, code and MD5 key through Volley, and marks the local records as synced only
 * when the server reports success. On download, `datosUsuario` fetches the user's data as JSON,
 * and `llenarTablas` inserts each entry the local lookups don't already find. Both flows share one
 * lazily created request queue.
 */
package com.jalrovia.notesapp.proceso

import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.jalrovia.notesapp.DatosUsuario
import com.jalrovia.notesapp.GlobalVariable
import com.jalrovia.notesapp.NotesDBOpenHelper
import com.jalrovia.notesapp.R
import com.jalrovia.notesapp.asist.hora.HoraClase
import com.jalrovia.notesapp.asist.hora.HorarioMateria
import com.jalrovia.notesapp.asist.hora.VistaMateria
import com.jalrovia.notesapp.datos.usuario.AlumnoKot
import com.jalrovia.notesapp.datos.usuario.CursoKot
import com.jalrovia.notesapp.datos.usuario.ParcialKot
import com.jalrovia.notesapp.datos.usuario.QuimestreKot
import com.jalrovia.notesapp.datos.usuario.TipoFaltaKot

import java.math.BigInteger
import java.security.MessageDigest
import java.util.HashMap

import org.json.JSONObject

class CargaHoras : AppCompatActivity() {

    /**
     * Created by whichever request runs first, then reused by both the upload and the download.
     */
    var volleyRequestQueue : RequestQueue? = null
    /**
     * Assigned when an upload starts and dismissed by whichever Volley listener fires.
     */
    var dialog : ProgressDialog? = null
    /**
     * Built once when the activity is constructed, so later changes to
     * `GlobalVariable.urlServidor` do not affect this instance.
     */
    val serverAPIURL  = GlobalVariable.urlServidor + "subirArchivoFaltasHoras.php"
    val TAG : String = "Handy Opinion Tutorials"

    /**
     * The layout must be set before `click` and `ActualizarInfo`, because both look up their
     * buttons with `findViewById`.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_carga_horas)

        click()
        ActualizarInfo()
    }


    /**
     * Clicking starts an upload; each click queues a new request and shows a new dialog.
     */
    fun click(){
        val btnCargarPorHoras = findViewById<Button>(R.id.btnCargarPorHoras)
        btnCargarPorHoras.setOnClickListener{
            enviarRegistros()
        }
    }


    /**
     * The digest bytes are read as a non-negative number (signum 1) and printed as lowercase hex.
     * `%032x` pads to 32 characters, so a digest whose first byte is 0x0a prints as "0a…" rather
     * than losing the leading zero and giving 31 characters.
     */
    fun md5Hash(str: String): String {
        val md = MessageDigest.getInstance("MD5")
        val messageDigest = md.digest(str.toByteArray())
        val no = BigInteger(1, messageDigest)
        return String.format("%032x", no)
    }


    /**
     * Gson serializes whatever `recAtrasoFaltaCargaHoras` returns, and this string is sent
     * unchanged as the `detalle` parameter.
     */
    fun datos() : String{

        var dbHelper = NotesDBOpenHelper(this, null)
        val r = dbHelper.recAtrasoFaltaCargaHoras()
        var jsonString = Gson().toJson(r)

        return jsonString

    }

    /**
     * All values are captured before the request is built, so `getParams` sends the snapshot taken
     * at click time. The database read happens on the calling thread, before anything is queued.
     */
    fun enviarRegistros() {
        volleyRequestQueue = volleyRequestQueue ?: Volley.newRequestQueue(this)
        // The indeterminate dialog stays up until one of the two listeners dismisses it.
        dialog = ProgressDialog.show(this, "NOTES-APP", "Por Favor Espere...", true);

        val  usuLog = GlobalVariable.usuarioLog
        val  clave = GlobalVariable.codNotes
        // Clave de acceso: MD5 del código y el usuario entre dos marcas fijas
        val  pasicombinada = "<SALT_PREFIX>" + clave + usuLog + "<SALT_SUFFIX>"
        // Sent as `pass`, next to `usuLog` and `clave` in plain text.
        val claveMd5 = md5Hash(pasicombinada)

        val  asistencias =  datos()

        val stringRequest = object : StringRequest(Request.Method.POST,
            serverAPIURL, Response.Listener<String> { response ->
                Log.e(TAG,"response: " + response)
                // Dismissing before parsing means the dialog closes even when the body is not the
                // expected JSON.
                if (dialog != null) dialog!!.dismiss()
                try {
                    // get response from server as JSONObject
                    val jsonObject = JSONObject(response)
                    // A missing key or wrong type in `estado`, `codigo` or `mensaje` throws.
                    // Control then goes to the catch block, which shows the connection-failure
                    // toast even though the server answered.
                    val estado = jsonObject.getBoolean("estado")
                    val codigo = jsonObject.getInt("codigo")
                    val mensaje = jsonObject.getString("mensaje")
                    if(estado){
                        // Local records are marked synced only when `estado` is true; when it is
                        // false, nothing local changes.
                        NotesDBOpenHelper(this, null).sinctEstadoAtrasoFaltaHoras()
                    }


                    // The server's own message is shown on both success and failure.
                    Toast.makeText(this, mensaje, Toast.LENGTH_LONG).show()

                } catch (ex : Exception) {
                    Log.e(TAG, "problem occurred")
                    ex.printStackTrace()
                    Toast.makeText(this, "NO SE PUDO CONECTAR CON EL SERVIDOR", Toast.LENGTH_LONG).show()
                }
            },Response.ErrorListener { error ->
                if (dialog != null) dialog!!.dismiss()
                // Reached on network failures and on HTTP error responses, before any body is
                // parsed.
                Log.e(TAG, "problem occurred, volley error: ${error.message}")
                Toast.makeText(this, "NO SE PUDO CONECTAR CON EL SERVIDOR", Toast.LENGTH_LONG).show()
            }) {
            // For a POST `StringRequest`, Volley form-encodes this map as the request body.
            @Throws(AuthFailureError::class)
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()

                params["usuLog"] = usuLog
                params["codNotes"] = clave
                params["pass"] = claveMd5
                params["detalle"] = asistencias
                return params
            }

            // An empty map adds no headers beyond Volley's defaults.
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> = HashMap()

                return headers
            }
        }
        // The call returns at once; the listeners run later on the main thread.
        volleyRequestQueue?.add(stringRequest)
    }



    /**
     * Each section is skipped when its list is null. An empty list gives the range 1..0, which
     * runs no iterations. `get(cuenta-1)` walks indices 0 to size-1. Only entries whose lookup
     * returns "0" are inserted; entries already present are never updated.
     */
    fun llenarTablas(param: String){

        val datosUsuario = Gson().fromJson(param, DatosUsuario::class.java)

        val cantidadTipo = datosUsuario.tipo_faltas?.size
        if(cantidadTipo != null){
            var dbHelper = NotesDBOpenHelper(this, null)
            for (cuenta in 1..cantidadTipo step 1) {
                // Calling `toString()` on a null field yields the text "null", and that text is
                // what gets stored.
                val codigo = datosUsuario.tipo_faltas?.get(cuenta-1)?.codigo.toString()
                val nombre = datosUsuario.tipo_faltas?.get(cuenta-1)?.nombre.toString()
                val tipoFaltaKot = TipoFaltaKot(codigo, nombre)

                var consulta = dbHelper.buscarTipoFalta(codigo)
                if(consulta == "0"){
                    var dbHelper = NotesDBOpenHelper(this, null)
                    dbHelper.addTipoFalta(tipoFaltaKot)
                }

            }

            // The period is checked and added only inside the `tipo_faltas` block, so it is
            // skipped when that list is null.
            var consultar = dbHelper.buscarPeriodo(datosUsuario.periodo)
            if(consultar == "0"){
                var dbHelper = NotesDBOpenHelper(this, null)
                dbHelper.addPeriodo(datosUsuario.periodo)
            }

        }


        val cantidadCurso = datosUsuario.curso?.size
        if(cantidadCurso != null){
            var dbHelper = NotesDBOpenHelper(this, null)
            // The lookup uses the helper created before the loop, while each insert opens a new
            // one.
            for (cuenta in 1..cantidadCurso step 1) {
                val codigo = datosUsuario.curso?.get(cuenta-1)?.codigo.toString()
                val nombre = datosUsuario.curso?.get(cuenta-1)?.nombre.toString()
                val paralelo = datosUsuario.curso?.get(cuenta-1)?.paralelo.toString()
                val orden = datosUsuario.curso?.get(cuenta-1)?.orden.toString()
                val horario = datosUsuario.curso?.get(cuenta-1)?.horario.toString()

                val cursoKot = CursoKot(codigo, nombre, paralelo, orden, horario)

                var consulta = dbHelper.buscarCurso(codigo)
                if(consulta == "0"){
                    var dbHelper = NotesDBOpenHelper(this, null)
                    dbHelper.addCurso(cursoKot)
                }

            }
        }



        val cantidadQuimestre = datosUsuario.quimestre?.size
        if(cantidadQuimestre != null){
            var dbHelper = NotesDBOpenHelper(this, null)
            for (cuenta in 1..cantidadQuimestre step 1) {
                val codigo = datosUsuario.quimestre?.get(cuenta-1)?.codigo.toString()
                val nombre = datosUsuario.quimestre?.get(cuenta-1)?.nombre.toString()
                val quimestreKot = QuimestreKot(codigo, nombre)

                var consulta = dbHelper.buscarQuimestre(codigo)
                if(consulta == "0"){
                    var dbHelper = NotesDBOpenHelper(this, null)
                    dbHelper.addQuimestre(quimestreKot)
                }

            }
        }


        val cantidadParcial = datosUsuario.parcial?.size
        if(cantidadParcial != null){

            // Unlike the sections above, every lookup here builds its own helper.
            for (cuenta in 1..cantidadParcial step 1) {
                val codigo = datosUsuario.parcial?.get(cuenta-1)?.codigo.toString()
                val nombre = datosUsuario.parcial?.get(cuenta-1)?.nombre.toString()
                val parcialKot = ParcialKot(codigo, nombre)

                var consulta = NotesDBOpenHelper(this, null).buscarParcial(codigo)
                if(consulta == "0"){
                    var dbHelper = NotesDBOpenHelper(this, null)
                    dbHelper.addParcial(parcialKot)
                }

            }

        }


        val cantidadAlumnos = datosUsuario.alumnos?.size
        if(cantidadAlumnos != null){
            for (cuenta in 1..cantidadAlumnos step 1) {
                val codigo = datosUsuario.alumnos?.get(cuenta-1)?.codigo.toString()
                val no = datosUsuario.alumnos?.get(cuenta-1)?.no.toString()
                val nombre = datosUsuario.alumnos?.get(cuenta-1)?.nombre.toString()
                val curso = datosUsuario.alumnos?.get(cuenta-1)?.curso.toString()
                val estadoAl = datosUsuario.alumnos?.get(cuenta-1)?.estadoAl.toString()
                val alumnoKot = AlumnoKot(codigo, no, curso, nombre, estadoAl)

                // Students are matched on both `codigo` and `curso`, so the same code in two
                // courses gives two rows.
                var consulta = NotesDBOpenHelper(this, null).buscarAlumno(codigo, curso)
                if(consulta == "0"){
                    var dbHelper = NotesDBOpenHelper(this, null)
                    dbHelper.addAlumno(alumnoKot)
                }
            }
        }


        val cantidadHoraClase = datosUsuario.hora_clase?.size
        if(cantidadHoraClase != null){
            for (cuenta in 1..cantidadHoraClase step 1) {
                val codigo = datosUsuario.hora_clase?.get(cuenta-1)?.codigo.toString()
                val jornada = datosUsuario.hora_clase?.get(cuenta-1)?.jornada.toString()
                val ciclo = datosUsuario.hora_clase?.get(cuenta-1)?.ciclo.toString()
                // The fourth `HoraClase` argument is taken from the entry's `estado` field.
                val nombre = datosUsuario.hora_clase?.get(cuenta-1)?.estado.toString()
                val hora_i = datosUsuario.hora_clase?.get(cuenta-1)?.hora_i.toString()
                val hora_f = datosUsuario.hora_clase?.get(cuenta-1)?.hora_f.toString()
                val horaClase = HoraClase(codigo, jornada, ciclo, nombre, hora_i, hora_f)

                // The whole `HoraClase` object is passed to the lookup, not just its code.
                var consulta = NotesDBOpenHelper(this, null).buscarHoraClase(horaClase)
                if(consulta == "0"){
                    var dbHelper = NotesDBOpenHelper(this, null)
                    dbHelper.addHoraClase(horaClase)
                }
            }
        }


        val cantidadVistaMateria = datosUsuario.vista_materia?.size
        if(cantidadVistaMateria != null){
            for (cuenta in 1..cantidadVistaMateria step 1) {
                val codigo = datosUsuario.vista_materia?.get(cuenta - 1)?.codigo.toString()
                val curso = datosUsuario.vista_materia?.get(cuenta - 1)?.curso.toString()
                // The `materia` argument comes from the entry's `tipo` field.
                val materia = datosUsuario.vista_materia?.get(cuenta - 1)?.tipo.toString()
                val nombre = datosUsuario.vista_materia?.get(cuenta - 1)?.nombre.toString()
                val vistaMateria = VistaMateria(codigo, curso, materia, nombre)

                var consulta = NotesDBOpenHelper(this, null).buscarVistaMateria(vistaMateria)
                if(consulta == "0"){
                    var dbHelper = NotesDBOpenHelper(this, null)
                    dbHelper.addVistaMateria(vistaMateria)
                }
            }
        }

        val cantidadHorarioMateria = datosUsuario.horario_materia?.size
        if(cantidadHorarioMateria != null){
            for (cuenta in 1..cantidadHorarioMateria step 1) {
                val codigo = datosUsuario.horario_materia?.get(cuenta-1)?.codigo.toString()
                val dia = datosUsuario.horario_materia?.get(cuenta-1)?.dia.toString()
                val hora = datosUsuario.horario_materia?.get(cuenta-1)?.hora.toString()
                val vima = datosUsuario.horario_materia?.get(cuenta-1)?.vima.toString()
                // Each schedule row links `dia` and `hora` to the entry's `vima` value.
                val horarioMateria = HorarioMateria(codigo,dia, hora , vima)
                var consulta = NotesDBOpenHelper(this, null).buscarHorarioMateria(horarioMateria)
                if(consulta == "0"){
                    var dbHelper = NotesDBOpenHelper(this, null)
                    dbHelper.addHorarioMateria(horarioMateria)
                }

            }
        }

    }






    /**
     * Runs a GET with `codUsuario` in the query string. The method returns before the response
     * arrives, so the tables are filled only later, inside the listener.
     */
    private fun datosUsuario(codUsuario : String) : String {
        val textView : TextView = findViewById(R.id.tvResultado)

        // Reuses the upload queue if one exists; otherwise it creates a queue and stores it for
        // later calls.
        val queue = volleyRequestQueue ?: Volley.newRequestQueue(this).also { volleyRequestQueue = it }
        val url=GlobalVariable.urlServidor + "cargarInformacion.php?usuario=$codUsuario"

        val jsonRequest =  JsonObjectRequest(
            Request.Method.GET,url,null,
            { response ->
                val gson = Gson()
                // Parsed here only to check `estado` and read `info`; `llenarTablas` parses the
                // same text again.
                val datosUsuario = gson.fromJson(response.toString(), DatosUsuario::class.java)
                //comprobar la veracidad de los datos
                if(datosUsuario.estado == "TRUE")
                {
                    llenarTablas(response.toString())
                    Toast.makeText(applicationContext, "REGISTROS COPIADOS CORRECTAMENTE", Toast.LENGTH_LONG).show()
                }
                else{
                    // On rejection, the server's `info` text is shown and no table is touched.
                    Toast.makeText(applicationContext, datosUsuario.info, Toast.LENGTH_SHORT).show()
                }
            },
            { Toast.makeText(applicationContext, "NO SE PUDO CONECTAR CON EL SERVIDOR", Toast.LENGTH_LONG).show() }
        )
        queue.add(jsonRequest)

        // A constant returned immediately, which the only caller ignores.
        return "retono"
    }

    /**
     * The download is keyed by `GlobalVariable.codNotes`, whereas the upload sends both `usuLog`
     * and `codNotes`.
     */
    fun ActualizarInfo(){
        val btnActualizar = findViewById<Button>(R.id.btnActInfoHoras)
        btnActualizar.setOnClickListener{
            datosUsuario(GlobalVariable.codNotes)
        }
    }






}
