/*
 * Shows one student's attendance entry for the selected course, date, quimestre and parcial, and
 * saves changes when the user flips three switches. Both rec_estado and grabarTransaccionHoras
 * read the selection from GlobalVariable.datosConsulta, turn the period names into codes, find the
 * student's code through NotesDBOpenHelper and look up the matching row with buscarAsistenciaHora.
 * rec_estado only reads: it fills the status label and checks the switch for the stored tipo.
 * After that, every switch change writes through grabarTransaccionHoras, which inserts a row or
 * updates the one found.
 */
package com.jalrovia.notesapp.asist.hora

import android.os.Build
import android.os.Bundle
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jalrovia.notesapp.GlobalVariable
import com.jalrovia.notesapp.NotesDBOpenHelper
import com.jalrovia.notesapp.R
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class AsistenciaPorHoraReg : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_asistencia_por_hora_reg)

        val txtViewAlumnoHora = findViewById<TextView>(R.id.textViewAlumnoHora)
        txtViewAlumnoHora.setText(GlobalVariable.datosConsulta.nombreAlumno)

        // rec_estado restores the saved switch before iniciarChecks sets the listeners, so viewing a
        // record does not save it again.
        rec_estado()
        iniciarChecks()
    }

    /**
     * Returns "" on every path and works only through side effects on the label and switches. If
     * any selection still holds its prompt text, it shows a toast and stops, leaving the label and
     * all switches blank, while onCreate still wires the listeners.
     */
    fun rec_estado():String{

        if(GlobalVariable.datosConsulta.quimestre.toString() =="SELECCIONE QUIMESTRE"){
            Toast.makeText(applicationContext, "Debe seleccionar un QUIMESTRE", Toast.LENGTH_SHORT).show()
            return ""
        }

        if(GlobalVariable.datosConsulta.parcial.toString() =="SELECCIONE PARCIAL"){
            Toast.makeText(applicationContext, "Debe seleccionar un PARCIAL", Toast.LENGTH_SHORT).show()
            return ""
        }

        if(GlobalVariable.datosConsulta.curso.toString() =="SELECCIONE CURSO"){
            Toast.makeText(applicationContext, "Debe seleccionar un CURSO", Toast.LENGTH_SHORT).show()
            return ""
        }
        var quim = (GlobalVariable.datosConsulta.quimestre.toString())
        // Turns names into codes, for example "SEGUNDO QUIMESTRE" gives "2" and "TERCER PARCIAL"
        // gives "3". Any unmatched text gives "0", so the toInt calls below never fail on these
        // two.
        val quimestre = if (quim=="PRIMER QUIMESTRE")"1" else if (quim=="SEGUNDO QUIMESTRE")"2" else "0"
        val parci = (GlobalVariable.datosConsulta.parcial.toString())
        val parcial = if (parci=="PRIMER PARCIAL") "1" else if (parci=="SEGUNDO PARCIAL") "2" else if (parci=="TERCER PARCIAL") "3" else "0"

        val db = NotesDBOpenHelper(this, null)
        val usr = GlobalVariable.usuarioLog.toString()
        val cur = (GlobalVariable.datosConsulta.curso.toString())

        var fec = GlobalVariable.datosConsulta.fecha.toString()
        var fecha2 = ""
        var fecha3 = ""


        // fecha3, the date used for the lookup, is the selected fecha unchanged at every API
        // level. Only fecha2 depends on the version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            var fecha= LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS"))
            fecha2 = fecha
            fecha3 = fec
        }else{
            var fecha = fec
            fecha2 = fecha
            fecha3 = fec
        }

        val quimi= quimestre.toString()
        var quime = quimi.toInt()
        val parcis  = parcial.toString()
        var parcia = parcis.toInt()
        // curso and usuarioLog must be integer text, because toInt throws NumberFormatException
        // otherwise, here inside onCreate.
        var curs = cur.toInt()
        var sinc = "1"
        var usuario = usr.toInt()
        // The course code is resolved to cur_vist first. The student's code is then looked up by
        // name together with that value.
        val cur_vist = db.buscarCursoVistaMateria(curs.toString())
        val codAlumno = (db.buscarAlumnoNombre(GlobalVariable.datosConsulta.nombreAlumno.toString(), cur_vist.toString()))

        val cod = (0).toString()
        val alumno    = codAlumno.toString()
        // The hora field carries the course code, the same value grabarTransaccionHoras puts
        // there.
        val hora      = curs.toString()
        val tipo = "1"
        val cursoV = cur_vist.toString()
        var fechaasist = fecha3.toString()
        var fechareg =   fecha3.toString()
        val quimes = quime.toString()
        val parc = parcia.toString()

        var rasist = RegAsistencia(cod , alumno , hora , tipo, cursoV, fechaasist, fechareg, quimes, parc, sinc)
        var existe = db.buscarAsistenciaHora(rasist)

        var vt_estado = findViewById<TextView>(R.id.txtViewEstadoH)
        // The sync code becomes the label text: "1" NUEVO, "2" MODIFICADO, "3" SINCRONIZADO, and
        // any other value a blank label.
        var estado = (  if(existe.sincronizado=="1"){"NUEVO"} else if(existe.sincronizado=="2"){"MODIFICADO"}else if(existe.sincronizado=="3"){"SINCRONIZADO"} else {""})
        vt_estado.setText(estado)

        //************** carga recuperacion de datos de un check desde la DB ****************************
        var switchFaltaInjus  = findViewById<Switch>(R.id.switchFaltaInjusH)
        // A stored tipo of "4", which is written when all switches are turned off, matches no
        // branch of the when below, so every switch stays off.
        var switchFalJus = findViewById<Switch>(R.id.switchFalJusH)
        var switchAtraso = findViewById<Switch>(R.id.switchAtrasoH)
        // tipo codes are 1 = atraso (switchAtraso), 2 = falta injustificada (switchFaltaInjus) and
        // 3 = falta justificada (switchFalJus). For "0", no switch is set.
        when(existe.tipo){
            "0" -> {}
            "1" -> {switchAtraso.setChecked(true)}
            "2" -> {switchFaltaInjus.setChecked(true)}
            "3" -> {switchFalJus.setChecked(true)}
        }

        return ""
    }

    /**
     * Attaches one listener per switch so that at most one switch ends up on. Turning a switch on
     * clears the other two and saves its code. Turning one off saves "4" only when all three are
     * off. Example: with Atraso on, turning FalJus on clears Atraso. The Atraso listener sees
     * FalJus still on and saves nothing, then FalJus saves "3", giving one write.
     */
    fun iniciarChecks(){
        val switchFaltaInjus  = findViewById<Switch>(R.id.switchFaltaInjusH)
        val switchFalJus = findViewById<Switch>(R.id.switchFalJusH)
        val switchAtraso = findViewById<Switch>(R.id.switchAtrasoH)
        // findViewById returns null when the layout lacks the id, and this check then skips wiring
        // that switch.
        if(switchFaltaInjus!=null) {switchFaltaInjus.setOnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
            if (switchFaltaInjus.isChecked){
                // Unchecking the others re-enters their listeners. switchFaltaInjus is already
                // checked, so their all-off test fails and no "4" is saved.
                if(switchAtraso.isChecked){switchAtraso.setChecked(false)}
                if(switchFalJus.isChecked){switchFalJus.setChecked(false)}
                //----------GRABA DB-------- falta injustificada --> tipo = 2
                grabarTransaccionHoras("2")
            }else{
                if(!switchAtraso.isChecked && !switchFalJus.isChecked &&!switchFaltaInjus.isChecked){
                    //----------GRABA DB-------- si no ha seleccionado ninguno se digitara como asistencia
                    grabarTransaccionHoras("4")
                }
            }
        }}
        if(switchFalJus!=null) {switchFalJus.setOnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
            if (switchFalJus.isChecked){
                if(switchAtraso.isChecked){switchAtraso.setChecked(false)}
                if(switchFaltaInjus.isChecked){switchFaltaInjus.setChecked(false)}
                //----------GRABA DB-------- falta justificada --> tipo = 3
                grabarTransaccionHoras("3")
            }else{
                if(!switchAtraso.isChecked && !switchFalJus.isChecked &&!switchFaltaInjus.isChecked){
                    //----------GRABA DB-------- si no ha seleccionado ninguno se digitara como asistencia
                    grabarTransaccionHoras("4")
                }
            }
        }}
        if(switchAtraso!=null) {switchAtraso.setOnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
            if (switchAtraso.isChecked){
                // setChecked(false) on a switch that is already off does not call its listener.
                // These unguarded calls therefore cause a save only for a switch that was on.
                switchFaltaInjus.setChecked(false)
                switchFalJus.setChecked(false)
                //----------GRABA DB-------- atraso --> tipo = 1
                grabarTransaccionHoras("1")
            }else{
                if(!switchAtraso.isChecked && !switchFalJus.isChecked &&!switchFaltaInjus.isChecked){
                    //----------GRABA DB-------- si no ha seleccionado ninguno se digitara como asistencia
                    grabarTransaccionHoras("4")
                }
            }
        }}
    }
    /**
     * Writes tipoAsist for the current selection and always returns "". It repeats the prompt
     * checks of rec_estado, so a missing selection shows a toast and saves nothing. It then builds
     * a RegAsistencia with sincronizado "1" and looks it up. If no row is found, it inserts one;
     * otherwise only the row's tipo changes and its sync code becomes "2".
     */
    private fun grabarTransaccionHoras(tipoAsist: String): String {

        if(GlobalVariable.datosConsulta.quimestre.toString() =="SELECCIONE QUIMESTRE"){
            Toast.makeText(applicationContext, "Debe seleccionar un QUIMESTRE", Toast.LENGTH_SHORT).show()
            return ""
        }

        if(GlobalVariable.datosConsulta.parcial.toString() =="SELECCIONE PARCIAL"){
            Toast.makeText(applicationContext, "Debe seleccionar un PARCIAL", Toast.LENGTH_SHORT).show()
            return ""
        }

        if(GlobalVariable.datosConsulta.curso.toString() =="SELECCIONE CURSO"){
            Toast.makeText(applicationContext, "Debe seleccionar un CURSO", Toast.LENGTH_SHORT).show()
            return ""
        }

        var quim = (GlobalVariable.datosConsulta.quimestre.toString())
        val quimestre = if (quim=="PRIMER QUIMESTRE")"1" else if (quim=="SEGUNDO QUIMESTRE")"2" else "0"
        var parci = (GlobalVariable.datosConsulta.parcial.toString())
        val parcial = if (parci=="PRIMER PARCIAL") "1" else if (parci=="SEGUNDO PARCIAL") "2" else if (parci=="TERCER PARCIAL") "3" else "0"

        var db = NotesDBOpenHelper(this, null) //iniciar la base de datos
        var cur_01 = (GlobalVariable.datosConsulta.curso.toString())
        var usr = GlobalVariable.usuarioLog.toString()
        var alumno_nombre = GlobalVariable.datosConsulta.nombreAlumno.toString()
        var fec = GlobalVariable.datosConsulta.fecha.toString()
        var fecha2 = ""

        // fecha2 becomes fechaReg. On API 26 and above, where java.time exists, it is the current
        // time with milliseconds; below that it is the selected fecha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            var fecha= LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS"))
            fecha2 = fecha
        }else{
            var fecha = fec
            fecha2 = fecha
        }

        var quimi= quimestre.toString()
        var quime = quimi.toInt()
        var parcis  = parcial.toString()
        var parcia = parcis.toInt()
        var curs01 = cur_01.toInt()
        var usuario = usr.toInt()
        // fecha de la clase sin la hora
        var fecha3 = fec.substring(0,10)

        //---------------------- validar si existe el registro del alumno ---- si NO existe lo crea, caso contrario lo actualiza

        var cod = "0"
        //tipo = 1 --> atraso - 2 --> falta injusitificada - 3 --> falta justificada
        var tipo  = tipoAsist
        var sincronizado = "1"

        var cur_vist = db.buscarCursoVistaMateria(curs01.toString())
        val codAlumno = (db.buscarAlumnoNombre(alumno_nombre, cur_vist.toString()))

        var alumno    = codAlumno.toString()
        var hora      = curs01.toString()
        var curso     = cur_vist.toString()
        var fecha1    = fecha3
        var fecha_reg = fecha2
        var quimes    = quime.toString()
        var parcia1   = parcia.toString()
        var rasist = RegAsistencia(cod , alumno , hora , tipo, curso, fecha1, fecha_reg, quimes, parcia1, sincronizado)
        //saber si existe registrado en la base
        val existe = db.buscarAsistenciaHora(rasist)

        // The lookup reports no matching row through codigo "0". In that case rasist, carrying
        // tipoAsist and sync "1", is inserted as built.
        if(existe.codigo =="0"){
            db.addHoraAsist(rasist)
        } else { // actualiza mi campo tipo, y le translada a modificado
            db.actEstadoAtrasoFaltaHora(existe.codigo, tipo, "2")
        }

        return ""
    }
}
