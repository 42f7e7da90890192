/*
 * Records one student's attendance mark for the date, trimester and course held in
 * GlobalVariable.datosConsulta. onCreate shows the student, then rec_estado reads any saved record
 * to display its status and turn on the matching switch, and only after that does iniciarChecks
 * attach listeners. The three switches act as one choice: turning one on turns the others off and
 * saves its code, 1 for switchAtraso, 2 for switchFaltaInjus and 3 for switchFalJus, while turning
 * the last one off saves 4. Every save goes through grabarTransaccion, which inserts a record or
 * updates the one found.
 */
package com.jalrovia.notesapp

import android.os.Build
import android.os.Bundle
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jalrovia.notesapp.datos.usuario.AtrasoFaltaKot
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class AsistenciaDiariaReg : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_asistencia_diaria_reg)
        val tex_alum:TextView = findViewById(R.id.textViewAlumno)
        tex_alum.setText(GlobalVariable.datosConsulta.nombreAlumno)
        // rec_estado restores the saved switch before the listeners are set, so viewing a record
        // does not save it again.
        rec_estado()
        iniciarChecks()
    }

    fun iniciarChecks(){
        var switchFaltaInjus = findViewById<Switch>(R.id.switchFaltaInjus)
        var switchFalJus = findViewById<Switch>(R.id.switchFalJus)
        var switchAtraso = findViewById<Switch>(R.id.switchAtraso)
        if (switchFaltaInjus != null) {
            switchFaltaInjus.setOnCheckedChangeListener { _, _ ->
                if (switchFaltaInjus.isChecked) {
                    if (switchAtraso.isChecked) {
                        // Unchecking another switch fires its own listener. Because switchFaltaInjus is
                        // already on, that listener does not write "4".
                        switchAtraso.setChecked(false)
                    }
                    if (switchFalJus.isChecked) {
                        switchFalJus.setChecked(false)
                    }
                    // Saved after the other switches are cleared, so code 2 is the last write for
                    // this tap.
                    grabarTransaccion("2")
                } else{
                    // si el check 1 y check 2 y 3 no activado
                    if(! switchAtraso.isChecked && ! switchFalJus.isChecked && ! switchFaltaInjus.isChecked){
                        // Reached both when the user clears this switch and when another switch
                        // clears it; the test lets only the first case save 4, since in the second
                        // the newly chosen switch is already on.
                        grabarTransaccion("4")
                    }
                }
            }

        }
        if (switchFalJus != null) {
            switchFalJus.setOnCheckedChangeListener { _, _ ->
                if (switchFalJus.isChecked) {
                    if (switchAtraso.isChecked) {
                        switchAtraso.setChecked(false)
                    }
                    if (switchFaltaInjus.isChecked) {
                        switchFaltaInjus.setChecked(false)
                    }
                    grabarTransaccion("3")
                } else{
                    // si el check 1 y check 2 y 3 no activado
                    if(! switchAtraso.isChecked && ! switchFalJus.isChecked && ! switchFaltaInjus.isChecked){
                        grabarTransaccion("4")
                    }
                }
            }
        }
        if (switchAtraso != null) {
            switchAtraso.setOnCheckedChangeListener { _, _ ->
                if (switchAtraso.isChecked) {
                    // These are unchecked without testing first; a switch that is already off does
                    // not change, so its listener does not run.
                    switchFaltaInjus.setChecked(false)
                    switchFalJus.setChecked(false)
                    grabarTransaccion("1")
                } else{
                    // si el check 1 y check 2 y 3 no activado
                    if(! switchAtraso.isChecked && ! switchFalJus.isChecked && ! switchFaltaInjus.isChecked){
                        grabarTransaccion("4")
                    }
                }
            }
        }
    }
    /**
     * Returns an empty string on every path. A failed selection check shows a toast and stops
     * before the database is opened.
     */
    fun grabarTransaccion(tipo:String): String {
        val trimestre = GlobalVariable.datosConsulta.quimestre
        val parcial = GlobalVariable.datosConsulta.parcial
        val curso   = GlobalVariable.datosConsulta.curso
        var periodo = "0"
        var quadrimestre = "0";
        if((GlobalVariable.datosConsulta.quimestre).toString() == "SELECCIONE QUIMESTRE"){
            Toast.makeText(applicationContext, "Debe seleccionar un QUIMESTRE", Toast.LENGTH_SHORT).show()
            return ""
        }
        if((GlobalVariable.datosConsulta.parcial).toString() == "SELECCIONE PARCIAL"){
            Toast.makeText(applicationContext, "Debe seleccionar un PARCIAL", Toast.LENGTH_SHORT).show()
            return ""
        }
        if((GlobalVariable.datosConsulta.curso).toString() == "SELECCIONE CURSO"){
            Toast.makeText(applicationContext, "Debe seleccionar un CURSO", Toast.LENGTH_SHORT).show()
            return ""
        }
        // Trimester text maps to periodo 1 to 3, so SEGUNDO TRIMESTRE gives 2; any other text
        // leaves "0", which becomes 0 after toInt below.
        when( trimestre.toString()){
            "PRIMER TRIMESTRE" -> periodo = "1"
            "SEGUNDO TRIMESTRE" -> periodo = "2"
            "TERCER TRIMESTRE" -> periodo = "3"
        }
        when( parcial.toString()){
            "PRIMER PARCIAL" -> quadrimestre  = "1"
        }
        // The course code is looked up by name and the student by name within that course; both
        // are then parsed with toInt when the record is built.
        val db = NotesDBOpenHelper(context = this, null)
        // busca codigo de curso
        val codCurso = db.buscarCursoNombre(curso.toString())
        // busca el codigo de alumno
        val codAlumno = db.buscarAlumnoNombre(
            (GlobalVariable.datosConsulta.nombreAlumno).toString(),
            codCurso
        )
        val fecha = (GlobalVariable.datosConsulta.fecha).toString()
        val usuario = (GlobalVariable.usuarioLog )
        var fechaRegistro = ""
        // On API 26 and above the registration time is the current moment in yyyy-MM-dd
        // HH:mm:ss.SSS form; below that the attendance date text is stored in its place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val fechaActual = LocalDateTime.now()
            val formatterFechaHora = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")
            fechaRegistro = fechaActual.format(formatterFechaHora)
        } else {
            fechaRegistro = fecha
        }
        // revisa registros guardados
        val DatosAlumno = AtrasoFaltaKot(0, periodo.toInt(), quadrimestre.toInt(),
            codCurso.toInt(),codAlumno.toInt(),usuario.toInt(), fecha, tipo.toInt(), fechaRegistro, "1")

        // A result of "0" means no saved record matches, so a new one is inserted. Otherwise
        // actEstadoAtrasoFalta gets the found code, the new tipo and "2", the value rec_estado
        // labels MODIFICADO.
        var codRegistro = db.buscarAtrasoFalta(DatosAlumno)
        if(codRegistro == "0"){
            db.addAtrasoFalta(DatosAlumno)
        } else{
            db.actEstadoAtrasoFalta(codRegistro,tipo,"2")
        }
        return ""
    }
    /**
     * Repeats grabarTransaccion's checks and lookups but only reads. It builds the same values
     * with tipo 0 and "N" as the last argument, shows the record's status and turns on the switch
     * for the saved tipo.
     */
    fun rec_estado(): String {
        val trimestre = GlobalVariable.datosConsulta.quimestre
        val parcial = GlobalVariable.datosConsulta.parcial
        val curso   = GlobalVariable.datosConsulta.curso
        var periodo = "0"
        var quadrimestre = "0";
        if((GlobalVariable.datosConsulta.quimestre).toString() == "SELECCIONE QUIMESTRE"){
            Toast.makeText(applicationContext, "Debe seleccionar un QUIMESTRE", Toast.LENGTH_SHORT).show()
            return ""
        }
        if((GlobalVariable.datosConsulta.parcial).toString() == "SELECCIONE PARCIAL"){
            Toast.makeText(applicationContext, "Debe seleccionar un PARCIAL", Toast.LENGTH_SHORT).show()
            return ""
        }
        if((GlobalVariable.datosConsulta.curso).toString() == "SELECCIONE CURSO"){
            Toast.makeText(applicationContext, "Debe seleccionar un CURSO", Toast.LENGTH_SHORT).show()
            return ""
        }
        when( trimestre.toString()){
            "PRIMER TRIMESTRE" -> periodo = "1"
            "SEGUNDO TRIMESTRE" -> periodo = "2"
            "TERCER TRIMESTRE" -> periodo = "3"
        }
        when( parcial.toString()){
            "PRIMER PARCIAL" -> quadrimestre  = "1"
        }
        val db = NotesDBOpenHelper(context = this, null)
        // busca codigo de curso
        val codCurso = db.buscarCursoNombre(curso.toString())
        // busca el codigo de alumno
        val codAlumno = db.buscarAlumnoNombre(
            (GlobalVariable.datosConsulta.nombreAlumno).toString(),
            codCurso
        )
        val fecha = (GlobalVariable.datosConsulta.fecha).toString()
        val usuario = (GlobalVariable.usuarioLog )
        var fechaRegistro = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val fechaActual = LocalDateTime.now()
            val formatterFechaHora = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")
            fechaRegistro = fechaActual.format(formatterFechaHora)
        } else {
            fechaRegistro = fecha
        }
        // revisa registros guardados
        val DatosAlumno = AtrasoFaltaKot(0, periodo.toInt(), quadrimestre.toInt(),
            codCurso.toInt(),codAlumno.toInt(),usuario.toInt(), fecha, 0, fechaRegistro, "N")

        var codRegistro = db.recAtrasoFaltaEst(DatosAlumno)
        var txt_estado:TextView = findViewById(R.id.txtViewEstado)
        // Any other code, including one returned when nothing is found, shows an empty status.
        val rec_estado = when (codRegistro) {
            "1" -> "NUEVO"
            "2" -> "MODIFICADO"
            "3" -> "SINCRONIZADO"
            else -> ""
        }
        txt_estado.setText(rec_estado)

        // saca estado del registro
        var tipo = db.recAtrasoFalta(DatosAlumno)
        var switchFaltaInjus = findViewById<Switch>(R.id.switchFaltaInjus)
        var switchFalJus = findViewById<Switch>(R.id.switchFalJus)
        var switchAtraso = findViewById<Switch>(R.id.switchAtraso)

        // Tipo 4, or any other value, leaves all three switches off, which matches what
        // grabarTransaccion saves as 4.
        when (tipo) {
            "1" -> switchAtraso.setChecked(true)
            "2" -> switchFaltaInjus.setChecked(true)
            "3" -> switchFalJus.setChecked(true)
        }
        return ""
    }

}
