package com.melnedor.theoasis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.melnedor.theoasis.R;

/**
 * Launcher screen: a member logs in, a newcomer signs up. LogIn's back and the sign-out start a
 * fresh one of these, so this screen finishes when it hands over.
 */
public class MemberScreen extends AppCompatActivity {
    Button login, signUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_screen);
        login = findViewById(R.id.login_btn_member);
        signUp = findViewById(R.id.signup_btn_member);
        login.setOnClickListener(view -> {
            startActivity(new Intent(MemberScreen.this, LogIn.class));
            finish();
        });
        signUp.setOnClickListener(view -> {
            startActivity(new Intent(MemberScreen.this, SignUp.class));
            finish();
        });
    }
}
